/*
 * Resolves controller parameters marked with RequestBodyBranch by reading the whole request body
 * into bytes once, caching them in a request attribute, and passing them with the branch name to
 * the first registered converter that accepts the parameter type and content type. The constructor
 * picks converters from libraries found on the classpath, in the order feed, XML, then JSON, and
 * merges their media types for the unsupported-type error. A required branch that reads as null
 * raises an unreadable-message error, while an optional one may resolve to null.
 */
package ocean.mvc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import ocean.mvc.converter.AtomFeedRequestBodyBranchConverter;
import ocean.mvc.converter.JsonRequestBodyBranchConverter;
import ocean.mvc.converter.RequestBodyBranchConverter;
import ocean.mvc.converter.RssChannelRequestBodyBranchConverter;
import ocean.mvc.converter.XmlRequestBodyBranchConverter;

import org.springframework.core.MethodParameter;
import org.springframework.core.ResolvableType;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.InvalidMediaTypeException;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.util.ClassUtils;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * body 的分枝获取.
 */
public class RequestBodyBranchMethodArgumentResolver implements HandlerMethodArgumentResolver {
    /**
     * Request-scoped attribute key holding the body bytes, so several branch parameters of one
     * request share a single read of the stream, which can only be consumed once.
     */
    private static final String REQUEST_BODY_CONTENT = "$request_body_content$";

    private static final boolean jaxb2Present;
    private static final boolean jackson2Present;
    private static boolean romePresent;

    static {
        // Each flag is set once at class load by checking whether a marker class of the library is
        // visible to this class's loader; JSON support needs both the databind and the core
        // classes present.
        jaxb2Present = ClassUtils.isPresent("javax.xml.bind.Binder",
                RequestBodyBranchMethodArgumentResolver.class.getClassLoader()
        );
        jackson2Present = ClassUtils.isPresent("com.fasterxml.jackson.databind.ObjectMapper",
                RequestBodyBranchMethodArgumentResolver.class.getClassLoader()
        ) && ClassUtils.isPresent("com.fasterxml.jackson.core.JsonGenerator",
                RequestBodyBranchMethodArgumentResolver.class.getClassLoader()
        );
        romePresent = ClassUtils.isPresent("com.sun.syndication.feed.WireFeed",
                RequestBodyBranchMethodArgumentResolver.class.getClassLoader()
        );
    }

    /**
     * Filled only in the constructor; order matters because resolveArgument uses the first
     * converter whose canRead accepts, so an earlier converter wins when several accept the same
     * request.
     */
    private List<RequestBodyBranchConverter<?>> messageConverters = new ArrayList<>();
    /**
     * Union of the media types of every registered converter, reported to the client when no
     * converter can read the request.
     */
    private List<MediaType> allSupportedMediaTypes;

    public RequestBodyBranchMethodArgumentResolver() {
        // Feed converters are added first, then XML, then JSON, which fixes their precedence
        // during resolution.
        if (romePresent) {
            messageConverters.add(new AtomFeedRequestBodyBranchConverter());
            messageConverters.add(new RssChannelRequestBodyBranchConverter());
        }
        if (jaxb2Present) {
            messageConverters.add(new XmlRequestBodyBranchConverter());
        }
        if (jackson2Present) {
            messageConverters.add(new JsonRequestBodyBranchConverter());
        }

        // The set drops media types shared by several converters; the list built from it follows
        // HashSet iteration order, so its order carries no meaning.
        Set<MediaType> mediaTypes = new HashSet<>();
        for (RequestBodyBranchConverter<?> messageConverter : messageConverters) {
            mediaTypes.addAll(messageConverter.getSupportedMediaTypes());
        }
        allSupportedMediaTypes = new ArrayList<>(mediaTypes.size());
        allSupportedMediaTypes.addAll(mediaTypes);
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // Only the annotation decides support here; whether the parameter type can actually be
        // read is left to the converters.
        return parameter.hasParameterAnnotation(RequestBodyBranch.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest,
                                  WebDataBinderFactory binderFactory) throws Exception, HttpMediaTypeNotSupportedException {
        HttpServletRequest servletRequest = webRequest.getNativeRequest(HttpServletRequest.class);
        HttpInputMessage inputMessage = new ServletServerHttpRequest(servletRequest);

        // 请求体只能读取一次, 缓存在请求属性中供多个分枝参数共用
        byte[] bodyContents = (byte[]) webRequest.getAttribute(REQUEST_BODY_CONTENT, NativeWebRequest.SCOPE_REQUEST);
        // Only the first branch parameter of a request reads the stream; later ones find the
        // cached bytes and skip straight to conversion.
        if (bodyContents == null){
            InputStream inputStream = inputMessage.getBody();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[100];
            // Reads in 100-byte chunks until read returns -1 at end of stream; for example a
            // 250-byte body arrives as 100, 100 and 50 bytes, and an empty body yields an empty
            // array.
            for (int size = inputStream.read(bytes, 0, bytes.length); size > 0;
                 size = inputStream.read(bytes, 0, bytes.length)) {
                outStream.write(bytes, 0, size);
            }
            bodyContents = outStream.toByteArray();
            // Cached even when empty, so later parameters do not try to read the exhausted stream
            // again.
            webRequest.setAttribute(REQUEST_BODY_CONTENT, bodyContents, NativeWebRequest.SCOPE_REQUEST);
        }
        RequestBodyBranch annot = parameter.getParameterAnnotation(RequestBodyBranch.class);
        // An empty body can only resolve to null for an optional branch; a required one goes on to
        // the converters.
        if (!annot.required()){
            // An optional branch of an empty body is null, whatever the content type.
            if (bodyContents.length == 0) {
                return null;
            }
        }
        MediaType contentType;
        try {
            // A malformed Content-Type header is turned into an unsupported-media-type error
            // rather than a parse failure.
            contentType = inputMessage.getHeaders().getContentType();
        } catch (InvalidMediaTypeException ex) {
            throw new HttpMediaTypeNotSupportedException(ex.getMessage());
        }
        // Without a Content-Type header the body is treated as application/octet-stream, so only a
        // converter that includes that type will match.
        if (contentType == null){
            contentType = MediaType.APPLICATION_OCTET_STREAM;
        }
        Class<?> contextClass = parameter.getContainingClass();
        // Resolves the declared parameter type to a concrete class; for a parameter declared as
        // List<Account> this gives List.
        Class<?> targetType = ResolvableType.forType(parameter.getGenericParameterType(),
                ResolvableType.forMethodParameter(parameter)
        ).resolve();

        //  读取
        for (RequestBodyBranchConverter<?> converter : messageConverters){
            if (converter.canRead(targetType, contextClass, contentType)){
                // The converter gets the cached bytes, the request headers and the annotation's
                // branch name, and extracts only that branch.
                Object object = converter.read(targetType, contextClass, bodyContents, inputMessage.getHeaders(), annot.value());
                // A converter reads a branch that the body lacks as null, which only an optional branch may be.
                if (object == null && annot.required()) {
                    throw new HttpMessageNotReadableException("Required request body branch '" + annot.value()
                            + "' is missing", inputMessage);
                }
                return object;
            }
        }
        // No converter accepted the type and content type, so the error lists every supported
        // media type.
        throw new HttpMediaTypeNotSupportedException(contentType, allSupportedMediaTypes);
    }
}
