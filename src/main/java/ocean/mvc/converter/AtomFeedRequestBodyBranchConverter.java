package ocean.mvc.converter;

import com.sun.syndication.feed.atom.Feed;

import org.springframework.http.MediaType;

/**
 * Reads an Atom {@link Feed} branch of an {@code application/atom+xml} body.
 */
public class AtomFeedRequestBodyBranchConverter extends AbstractWireFeedRequestBodyBranchConverter<Feed> {
    public AtomFeedRequestBodyBranchConverter() {
        super(Feed.class, MediaType.APPLICATION_ATOM_XML);
    }
}
