package ocean.mvc.converter;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.http.converter.HttpMessageNotReadableException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Base for XML bodies: the branch is the root's child element named by branchName.
 */
public abstract class AbstractXmlRequestBodyBranchConverter<T> extends RequestBodyBranchConverter<T> {
    /**
     * @return the root's child element named branchName, or null when the body lacks it
     */
    protected Element readBranch(byte[] body, String branchName) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        } catch (ParserConfigurationException | SAXException ex) {
            throw new HttpMessageNotReadableException("Could not parse XML body: " + ex.getMessage(), ex);
        }
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && branchName.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }
}
