package com.ibm.hmc.ui.sys.memopt;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.MemDefragProgressBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.util.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * The one monitor of the memory optimization runs that progress panels show. It polls the
 * defrag progress of the CEC of each progress bean it was given and hands each result to the
 * bean, until the bean is removed: when its panel closes or its run ends.
 */
public class CecMemOptMonitor implements Runnable
{
	private static final String TRACE_MASKD = "AMMMOPTD"; //$NON-NLS-1$

	/** Time between two polls, in milliseconds. */
	private static final long POLL_INTERVAL = 1000;

	/**
	 * Created lazily under the class lock held by getCecMemOptMonitor.
	 */
	private static CecMemOptMonitor s_monitor;

	private final List<CecMemOptProgressBean> m_progressBeans = new ArrayList<CecMemOptProgressBean>();

	/** The polling thread; null while there is nothing to poll. */
	private Thread m_thread;

	/**
	 * @return the monitor
	 */
	public static synchronized CecMemOptMonitor getCecMemOptMonitor()
	{
		if (s_monitor == null)
			s_monitor = new CecMemOptMonitor();
		return s_monitor;
	}

	/**
	 * Starts polling the progress of the bean's run.
	 */
	public synchronized void addMemOptTask(CecMemOptProgressBean bean)
	{
		log("-> addMemOptTask() " + bean.getCecName()); //$NON-NLS-1$
		// Adding a bean twice has no effect, so each bean is polled once per round.
		if (!m_progressBeans.contains(bean))
			m_progressBeans.add(bean);
		// Tested under the lock, so there is at most one polling thread; it is a daemon so it
		// never keeps the JVM running.
		if (m_thread == null)
		{
			m_thread = new Thread(this, "CecMemOptMonitor"); //$NON-NLS-1$
			m_thread.setDaemon(true);
			m_thread.start();
		}
	}

	/**
	 * Stops polling for the bean.
	 */
	public synchronized void removeMemOptTask(CecMemOptProgressBean bean)
	{
		log("-> removeMemOptTask() " + bean.getCecName()); //$NON-NLS-1$
		m_progressBeans.remove(bean);
	}

	/**
	 * Polls until no bean is left.
	 */
	public void run()
	{
		while (true)
		{
			try
			{
				// The sleep comes first, so a bean's first update comes about a second after it
				// was added.
				Thread.sleep(POLL_INTERVAL);
			}
			catch (InterruptedException e)
			{
				return;
			}
			CecMemOptProgressBean[] beans;
			synchronized (this)
			{
				// The thread clears itself under the same lock that addMemOptTask takes: an add
				// that comes after this starts a new thread, and one that comes before is polled
				// next round.
				if (m_progressBeans.isEmpty())
				{
					m_thread = null;
					return;
				}
				// A snapshot, so the slow polls run outside the lock; a bean removed meanwhile may
				// still get one more update.
				beans = m_progressBeans.toArray(new CecMemOptProgressBean[m_progressBeans.size()]);
			}
			for (CecMemOptProgressBean bean : beans)
			{
				try
				{
					PIHSCCECClient cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(bean.getCecName(), true);
					MemDefragProgressBean progress = cecClient.queryMemDefragProgress();
					bean.updateProgress(progress);
				}
				catch (PIHscClientException e)
				{
					log("  run() progress of " + bean.getCecName() + " failed: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
					// Only the failing bean is dropped; the others keep being polled.
					removeMemOptTask(bean);
				}
			}
		}
	}

	private void log(String message)
	{
		HMCLogger.info("GUI_SERVER", TRACE_MASKD, message); //$NON-NLS-1$
		Trace.trace(TRACE_MASKD, message);
	}
}
