/*
 * Parses an XML response string into a DOM Document and reads values out of it: named Property
 * elements mapped to caller-chosen keys, and the network attribute of an Adapter element.
 * parseResponse must run first, and its Document, or null on failure, is passed to the lookup
 * methods. Both lookup methods rely on getPropertyValue. The parser is built with validation,
 * external DTD loading and DOCTYPE declarations turned off.
 */
package com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils;

import com.google.common.base.Strings;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ProductOvfResponseUtil {

    private static final Log logger = LogFactory.getLog(ProductOvfResponseUtil.class);

    /**
     * Scans elements named tagName in document order and stops at the first hit. With matcher and
     * attributeValue both null, it returns that element's attributekey value. Otherwise it returns
     * the attributeValue attribute of the first element whose attributekey equals matcher,
     * ignoring case. It returns null for a null document or when nothing matches.
     */
    private static String getPropertyValue(Document doc, String tagName, String attributekey, String attributeValue,
            String matcher) {
        String value = null;
        if (doc != null) {
            NodeList nodeList = doc.getElementsByTagName(tagName);
            for (int counter = 0; counter < nodeList.getLength(); counter++) {
                Node node = nodeList.item(counter);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element elem = (Element) node;
                    if (elem.hasAttribute(attributekey)) {
                        if (matcher == null && attributeValue == null) {
                            value = elem.getAttribute(attributekey);
                            break;
                        } else if (matcher.equalsIgnoreCase(elem.getAttribute(attributekey))) {
                            value = elem.getAttribute(attributeValue);
                            break;
                        }
                    }

                }
            }
        }
        return value;
    }

    public static Document parseResponse(String xmlData) {
        Document document = null;
        try {
            DocumentBuilder docBuilder = newSecureDocumentBuilder();

            InputSource inputSource = new InputSource(new StringReader(xmlData));
            document = docBuilder.parse(inputSource);
        } catch (Exception e) {
            logger.error("Exception while parsing xml");
        }

        return document;
    }
    
    /**
     * Keys of propertyNames are the oe:key values to look up, and its values are the keys used in
     * the result. For example, {hostname=vmName} against a Property with oe:value appliance01
     * gives {vmName=appliance01}. Null or empty values are left out.
     */
    public static Map<String, String> getOvfProperties(Document document, String name,
            Map<String, String> propertyNames) {
        HashMap<String, String> ovfPropertyMap = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : propertyNames.entrySet()) {
            String propertyValue = getProperty(document, entry.getKey());
            if (!Strings.isNullOrEmpty(propertyValue)) {
                ovfPropertyMap.put(entry.getValue(), propertyValue);
            }
        }
        return ovfPropertyMap;
    }

    private static String getProperty(Document doc, String propSearchKey) {
        return getPropertyValue(doc, "Property", "oe:key", "oe:value", propSearchKey);
    }

    public static String getNetworkAdapter(Document doc) {
        return getPropertyValue(doc, "ve:Adapter", "ve:network", null, null);
    }

    private static DocumentBuilder newSecureDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setValidating(false);
        trySetFeature(dbf, "http://xml.org/sax/features/validation", false);
        trySetFeature(dbf, XMLConstants.FEATURE_SECURE_PROCESSING, true);
        trySetFeature(dbf, "http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
        trySetFeature(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // With DOCTYPE declarations disallowed, any input that contains one fails to parse, so
        // parseResponse returns null for it.
        trySetFeature(dbf, "http://apache.org/xml/features/disallow-doctype-decl", true);
        return dbf.newDocumentBuilder();
    }

    /**
     * A factory that does not recognise a feature throws ParserConfigurationException. The feature
     * is then skipped and only logged at debug level, so building the parser still goes ahead.
     */
    private static void trySetFeature(DocumentBuilderFactory dbf, String featureKey, boolean value) {
        try {
            dbf.setFeature(featureKey, value);
        } catch (ParserConfigurationException e) {
            if (logger.isDebugEnabled()) {
                logger.debug("Couldn't apply feature " + featureKey + " to " + DocumentBuilderFactory.class.getSimpleName() + " "
                        + dbf.getClass().getName() + ". Can be safely ignored.");
            }
        }
    }

}
