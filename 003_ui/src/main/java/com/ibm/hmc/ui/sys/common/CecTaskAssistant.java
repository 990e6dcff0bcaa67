package com.ibm.hmc.ui.sys.common;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;

/**
 * <p>
 * Title: CecTaskAssistant
 * </p>
 * 
 * <p>
 * Description: Helpers shared by the managed system tasks: the messages of their message boxes
 * and the client of their target system.
 * </p>
 */
public class CecTaskAssistant
{
    /**
     * Builds an error message of a bundle.
     * 
     * @param bundleName base bundle name; a bare name is one of the common bundles
     * @param msgId message id in the bundle, also the message's help id with the prefix "HSC"
     * @param subst substitution values of the message
     * @return the error message
     */
    public static MessageText createErrorMessageText(String bundleName, String msgId, Object[] subst)
    {
        // The help id is the message id with "HSC" in front, e.g. id "ABC" gets help id "HSCABC".
        return new MessageText(normalizeBundleName(bundleName), msgId, subst, MsgType.ERROR_MESSAGE, "HSC" + msgId);
    }

    /**
     * Builds a question message of a bundle, as createErrorMessageText does for errors.
     */
    public static MessageText createQuestionMessageText(String bundleName, String msgId, Object[] subst)
    {
        return new MessageText(normalizeBundleName(bundleName), msgId, subst, MsgType.QUESTION_MESSAGE, "HSC" + msgId);
    }

    /**
     * Opens the client of the task's first target system.
     * 
     * @param parms the parameters the task was started with
     * @return the client of the managed system
     * @throws PIHscClientException when the server refuses it
     */
    public static PIHSCCECClient obtainCECClient(PresentationTaskParms parms) throws PIHscClientException
    {
        // Only the first target is used; an empty target array throws
        // ArrayIndexOutOfBoundsException.
        return PIHSCClientObjectFactory.getInstance().createCECClient(parms.getTargetIds()[0]);
    }

    /**
     * Adds the package of the common bundles to a bare bundle name.
     */
    private static String normalizeBundleName(String bundleName)
    {
        // A name with a dot or slash counts as qualified and is left as it is, and null passes
        // through; e.g. "CECBundle" becomes "com.ibm.hsc.common.bundles.CECBundle".
        if ((null != bundleName) && (bundleName.indexOf('.') == -1) && (bundleName.indexOf('/') == -1))
        {
            bundleName = "com.ibm.hsc.common.bundles." + bundleName;
        }
        return bundleName;
    }
}
