/*
 * Reads a ROME WireFeed of one fixed class out of a single branch of an XML request body.
 * readBranch locates the branch element, read copies that branch's first child element into a
 * fresh DOM document as its root, and WireFeedInput builds the feed from that document. Parse,
 * build and type failures surface as HttpMessageNotReadableException, while an absent branch or a
 * branch with no child element yields null.
 */
package ocean.mvc.converter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;

import com.sun.syndication.feed.WireFeed;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.WireFeedInput;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base for ROME feeds: the branch element holds one feed document, read with {@link WireFeedInput}.
 */
public abstract class AbstractWireFeedRequestBodyBranchConverter<T extends WireFeed>
        extends AbstractXmlRequestBodyBranchConverter<T> {
    /**
     * Exact feed class accepted: canRead compares the target type with equals, so subclasses and
     * generic types never match, and read casts the built feed to this class.
     */
    private final Class<T> feedClass;

    protected AbstractWireFeedRequestBodyBranchConverter(Class<T> feedClass, MediaType mediaType) {
        this.feedClass = feedClass;
        // Each subclass supports exactly the one media type it passes here.
        setSupportedMediaTypes(Collections.singletonList(mediaType));
    }

    @Override
    public boolean canRead(Type targetType, Class<?> contextClass, MediaType contentType) {
        return feedClass.equals(targetType) && canRead(contentType);
    }

    @Override
    public T read(Type targetType, Class<?> contextClass, byte[] body, HttpHeaders requestHeaders,
                  String branchName) throws IOException, HttpMessageNotReadableException {
        Element branch = readBranch(body, branchName);
        // the first descendant element in document order is the branch's first child element
        Node feed = branch == null ? null : branch.getElementsByTagName("*").item(0);
        if (feed == null) {
            return null;
        }
        // WireFeedInput takes a whole document, so the feed element is deep-copied with importNode
        // into a new empty document, where it becomes the root; for <request><feed><feed
        // xmlns=...>…</feed></feed></request> the inner Atom feed is handed over.
        Document document = branch.getOwnerDocument().getImplementation().createDocument(null, null, null);
        document.appendChild(document.importNode(feed, true));
        try {
            // The cast fails with ClassCastException when the document yields a feed of another
            // kind, for example RSS content sent to the Atom converter, and that failure is
            // reported as unreadable too.
            return feedClass.cast(new WireFeedInput().build(document));
        } catch (FeedException | IllegalArgumentException | ClassCastException ex) {
            throw new HttpMessageNotReadableException("Could not read feed branch '" + branchName + "': "
                    + ex.getMessage(), ex);
        }
    }
}
