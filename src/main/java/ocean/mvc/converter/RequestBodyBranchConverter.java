/*
 * Abstract base for converters: subclasses decide through canRead whether they handle a target
 * type and content type, and through read extract the named branch from an already buffered body.
 * Each instance holds a replaceable list of supported media types, empty until set, which the
 * protected canRead helper matches against.
 */
package ocean.mvc.converter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotReadableException;

/**
 * Base for converters that take one named branch out of a body already read into bytes. branchName
 * receives the RequestBodyBranch value.
 */
public abstract class RequestBodyBranchConverter<T> {
    /**
     * Returns a read-only view, so callers cannot alter the converter's media types through it.
     */
    public List<MediaType> getSupportedMediaTypes() {
        return Collections.unmodifiableList(this.supportedMediaTypes);
    }

    public void setSupportedMediaTypes(List<MediaType> supportedMediaTypes) {
        // Stores a copy, so later changes to the caller's list have no effect on this converter.
        this.supportedMediaTypes = new ArrayList<>(supportedMediaTypes);
    }

    public abstract boolean canRead(Type targetType, Class<?> contextClass, MediaType contentType);
    public abstract T read(Type targetType, Class<?> contextClass, byte[] body, HttpHeaders requestHeaders,
                           String branchName) throws IOException, HttpMessageNotReadableException;

    protected boolean canRead(MediaType mediaType) {
        if (mediaType == null) {
            return true;
        }
        for (MediaType supportedMediaType : getSupportedMediaTypes()) {
            if (supportedMediaType.includes(mediaType)) {
                return true;
            }
        }
        return false;
    }

    private List<MediaType> supportedMediaTypes = Collections.emptyList();

}
