/*
 * REST handlers that take their arguments from named branches of the request body. accounts binds
 * two branches to Account and echoes both in a list, while feed and channel bind a ROME Atom feed
 * or RSS channel and return its title.
 */
package ocean.example;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import com.sun.syndication.feed.atom.Feed;
import com.sun.syndication.feed.rss.Channel;

import ocean.mvc.RequestBodyBranch;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Handlers that take branches of the request body.
 */
@RestController
public class ExampleController {
    /**
     * Read by both Jackson and JAXB.
     */
    @XmlRootElement
    public static class Account {
        /**
         * Public fields are bound directly by both Jackson and JAXB, with no accessors needed.
         */
        public String name;
        public String number;
    }

    @PostMapping("/accounts")
    public List<Account> accounts(@RequestBodyBranch("account") Account account,
                                  @RequestBodyBranch(value = "phone", required = false) Account phone) {
        // Arrays.asList keeps a null phone, so a missing optional branch shows up as null in the
        // JSON array.
        return Arrays.asList(account, phone);
    }

    @PostMapping("/feed")
    public String feed(@RequestBodyBranch("feed") Feed feed) {
        return feed.getTitle();
    }

    @PostMapping("/channel")
    public String channel(@RequestBodyBranch("channel") Channel channel) {
        return channel.getTitle();
    }
}
