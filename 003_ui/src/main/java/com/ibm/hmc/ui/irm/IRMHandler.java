package com.ibm.hmc.ui.irm;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Simple SAX handler that extracts the name, OS type, version and image location of an OS resource.
 */
public class IRMHandler extends DefaultHandler{

	// elements that I am interested in, from the XML document
	private final String _osResourceEle = "os_resource";
	private final String _osEle = "os";
	private final String _imageLocEle = "image_location";
	private final String _osRemoteEle = "remote_resource";
	private final String _serverEle = "server";
	private final String _typeEle = "type";
	
	// flag that indicates if we are currently looking at a remote system or not. The value is set in the startElement
	// method when the _osRemoteEle is encountered while parsing the XML document
	private boolean _isRemote = false;
	
	// attributes of elements I am interested in, from the XML document
	private final String _nameString = "name";
	private final String _typeString = "type";
	private final String _versionString = "version";
	
	// values of elements and their attributes, as retrieved from the XML document
	private String _nameValue;
	private String _typeValue;
	private String _versionValue;
	private String _imageLocValue;
	
	// text of the current element; characters() may deliver it in several chunks
	private StringBuffer _curTextElement;
	
    public IRMHandler() {
        super();
        _nameValue = "";
        _typeValue = "";
        _versionValue = "";
        _imageLocValue = "";
        _curTextElement = new StringBuffer();
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // SAX may split one text node over several calls, so the chunks are collected until
        // endElement.
        _curTextElement.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // A server element overwrites the image location too, so whichever of the two ends last in
        // the document wins.
        if (qName.equals(_imageLocEle)){
            _imageLocValue = _curTextElement.toString().trim();
        }
        else if (qName.equals(_serverEle)){
            _imageLocValue = _curTextElement.toString().trim();
        }
        else if (qName.equals(_typeEle)){
            // A type element's text replaces any type taken from the os element's attribute.
            _typeValue = _curTextElement.toString().trim();
        }        
        // Cleared at every end tag, so the next element's text does not include its predecessor's,
        // though text between nested tags can still run together.
        _curTextElement.setLength(0);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        // Attributes are matched by qualified name; with several matching elements, the last value
        // seen wins.
        if (qName.equals(_osResourceEle)){
            // the os_resource element carries the resource name
            for (int i = 0; attributes != null && i < attributes.getLength(); i++){
                String attrName = attributes.getQName(i);
                String attrValue = attributes.getValue(i);
                if (attrName.equals(_nameString)){
                    _nameValue = attrValue;
                }
            }
        } else if (qName.equals(_osEle)){
            for (int i = 0; attributes != null && i < attributes.getLength(); i++){
                String attrName = attributes.getQName(i);
                String attrValue = attributes.getValue(i);
                if (attrName.equals(_typeString)){
                    _typeValue = attrValue;
                }
                else if (attrName.equals(_versionString)){
                    _versionValue = attrValue;
                } 
            }
        }   else if (qName.equals(_osRemoteEle)){
            // Set once and never reset, so a single remote_resource anywhere marks the whole
            // document as remote.
            _isRemote = true;
            for (int i = 0; attributes != null && i < attributes.getLength(); i++){
                String attrName = attributes.getQName(i);
                String attrValue = attributes.getValue(i);
                if (attrName.equals(_nameString)){
                    _nameValue = attrValue;
                }
            }
        }
       
    }
    
    public String getName(){
        return _nameValue;
    }

    public String getType() {
        return _typeValue;
    }

    public String getVersion() {
        return _versionValue;
    }

    public String getImageLoc() {
        return _imageLocValue;
    }

    public boolean isRemote() {
        return _isRemote;
    }
}
