/*
 * Web-layer tests that post bodies to ExampleController through MockMvc and check how the
 * converters and the resolver answer. JSON and XML bodies must bind the account and phone branches
 * to the same two Accounts, and Atom and RSS branches must be read as feeds whose titles come
 * back. The error cases expect 415 for an unsupported content type and 400 for unparseable XML or
 * a missing required branch. A missing optional branch must become null.
 */
package ocean.mvc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import ocean.example.ExampleApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Drives the example application's controller, with the resolver registered through its
 * WebMvcConfigurer.
 */
@WebMvcTest
@ContextConfiguration(classes = ExampleApplication.class)
class RequestBodyBranchMethodArgumentResolverTest {
    /**
     * Expected accounts response: Ann from the account branch, then Bob from phone, in parameter
     * order.
     */
    private static final String ACCOUNTS = "[{\"name\":\"Ann\",\"number\":\"1\"},{\"name\":\"Bob\",\"number\":\"2\"}]";

    @Autowired
    private MockMvc mockMvc;

    private ResultActions send(String path, MediaType contentType, String body) throws Exception {
        // Every request is a POST with an explicit content type, which decides which converter
        // reads the body.
        return mockMvc.perform(post(path).contentType(contentType).content(body));
    }

    @Test
    void jsonBranchesReachTwoParameters() throws Exception {
        // Strict comparison, so array order matters and no extra fields or elements are allowed.
        send("/accounts", MediaType.APPLICATION_JSON, "{\"account\":{\"name\":\"Ann\",\"number\":\"1\"},"
                + "\"phone\":{\"name\":\"Bob\",\"number\":\"2\"}}")
                .andExpect(status().isOk()).andExpect(content().json(ACCOUNTS, true));
    }

    @Test
    void xmlBranchesReachTwoParameters() throws Exception {
        // The root name request is arbitrary; only its children named account and phone are looked
        // up, by local name.
        send("/accounts", MediaType.APPLICATION_XML, "<request><account><name>Ann</name><number>1</number></account>"
                + "<phone><name>Bob</name><number>2</number></phone></request>")
                .andExpect(status().isOk()).andExpect(content().json(ACCOUNTS, true));
    }

    @Test
    void atomBranchIsReadAsFeed() throws Exception {
        // The branch element feed wraps the real Atom feed, also named feed; the converter takes
        // the inner one, its first child element.
        send("/feed", MediaType.APPLICATION_ATOM_XML, "<request><feed><feed xmlns=\"http://www.w3.org/2005/Atom\">"
                + "<id>urn:ocean:feed</id><title>News</title><updated>2026-12-16T00:00:00Z</updated></feed></feed></request>")
                .andExpect(status().isOk()).andExpect(content().string("News"));
    }

    @Test
    void rssBranchIsReadAsChannel() throws Exception {
        // Same nesting for RSS: the channel branch holds an rss document, whose own channel
        // element supplies the title.
        send("/channel", MediaType.APPLICATION_RSS_XML, "<request><channel><rss version=\"2.0\"><channel>"
                + "<title>News</title><link>http://localhost/</link><description>All</description>"
                + "</channel></rss></channel></request>")
                .andExpect(status().isOk()).andExpect(content().string("News"));
    }

    @Test
    void unsupportedContentTypeAnswers415() throws Exception {
        // None of the converters lists text/plain, and the expected answer is 415 rather than a
        // parse attempt.
        send("/accounts", MediaType.TEXT_PLAIN, "account").andExpect(status().isUnsupportedMediaType());
    }

    @Test
    void unparseableBodyAnswers400() throws Exception {
        // The unclosed elements make the XML parser fail, which readBranch turns into
        // HttpMessageNotReadableException, expected here as 400.
        send("/accounts", MediaType.APPLICATION_XML, "<request><account>").andExpect(status().isBadRequest());
    }

    @Test
    void missingOptionalBranchIsNull() throws Exception {
        // phone is declared not required, so its absence binds null instead of failing.
        send("/accounts", MediaType.APPLICATION_JSON, "{\"account\":{\"name\":\"Ann\",\"number\":\"1\"}}")
                .andExpect(status().isOk())
                .andExpect(content().json("[{\"name\":\"Ann\",\"number\":\"1\"},null]", true));
    }

    @Test
    void missingRequiredBranchAnswers400() throws Exception {
        // The error message must name the missing branch in quotes.
        send("/accounts", MediaType.APPLICATION_JSON, "{\"phone\":{\"name\":\"Bob\",\"number\":\"2\"}}")
                .andExpect(status().isBadRequest())
                .andExpect(result -> assertThat(result.getResolvedException()).hasMessageContaining("'account'"));
    }
}
