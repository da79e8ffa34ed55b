package ocean.mvc.converter;

import com.sun.syndication.feed.rss.Channel;

import org.springframework.http.MediaType;

/**
 * Reads an RSS {@link Channel} branch of an {@code application/rss+xml} body.
 */
public class RssChannelRequestBodyBranchConverter extends AbstractWireFeedRequestBodyBranchConverter<Channel> {
    public RssChannelRequestBodyBranchConverter() {
        super(Channel.class, MediaType.APPLICATION_RSS_XML);
    }
}
