/*
 * Binds one branch element of an XML body to a JAXB-annotated class. canRead admits only plain
 * classes annotated XmlRootElement or XmlType, which lets read cast the target type to Class. read
 * locates the branch with readBranch, fetches or builds the class's JAXBContext from a per-class
 * cache, and unmarshals the element as that declared type. As a result, the branch element's own
 * name need not match the class's root element name.
 */
package ocean.mvc.converter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.w3c.dom.Element;

/**
 * Reads a branch of an XML body with JAXB, for classes annotated {@link XmlRootElement} or {@link XmlType}.
 */
public class XmlRequestBodyBranchConverter extends AbstractXmlRequestBodyBranchConverter<Object> {
    /** A JAXBContext is costly to build and thread-safe, so one is kept for each class. */
    private final Map<Class<?>, JAXBContext> contexts = new ConcurrentHashMap<>();

    public XmlRequestBodyBranchConverter() {
        setSupportedMediaTypes(Arrays.asList(MediaType.APPLICATION_XML, MediaType.TEXT_XML,
                new MediaType("application", "*+xml")));
    }

    @Override
    public boolean canRead(Type targetType, Class<?> contextClass, MediaType contentType) {
        // A parameterized or array type fails the instanceof check, so such targets are never read
        // here.
        return targetType instanceof Class && (((Class<?>) targetType).isAnnotationPresent(XmlRootElement.class)
                || ((Class<?>) targetType).isAnnotationPresent(XmlType.class)) && canRead(contentType);
    }

    @Override
    public Object read(Type targetType, Class<?> contextClass, byte[] body, HttpHeaders requestHeaders,
                       String branchName) throws IOException, HttpMessageNotReadableException {
        Element branch = readBranch(body, branchName);
        if (branch == null) {
            return null;
        }
        Class<?> clazz = (Class<?>) targetType;
        try {
            // Lookup and put are separate steps, so concurrent first reads of one class can each
            // build a context; whichever put runs last stays in the map.
            JAXBContext context = contexts.get(clazz);
            if (context == null) {
                context = JAXBContext.newInstance(clazz);
                contexts.put(clazz, context);
            }
            // Unmarshalling with a declared type returns a JAXBElement that getValue unwraps;
            // <phone>…</phone> thus becomes an Account even though Account's default root element
            // name is account.
            return context.createUnmarshaller().unmarshal(branch, clazz).getValue();
        } catch (JAXBException ex) {
            throw new HttpMessageNotReadableException("Could not read XML branch '" + branchName + "': "
                    + ex.getMessage(), ex);
        }
    }
}
