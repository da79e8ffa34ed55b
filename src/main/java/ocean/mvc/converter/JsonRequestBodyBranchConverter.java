/*
 * Reads one top-level member of a JSON request body and binds it with Jackson to the handler's
 * declared type. canRead and read both resolve the target type against the context class through
 * getJavaType, so generic parameters bind to concrete types. An absent member gives null, and
 * malformed JSON gives HttpMessageNotReadableException.
 */
package ocean.mvc.converter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.core.GenericTypeResolver;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotReadableException;

/**
 * Reads a top-level member of a JSON body with Jackson.
 */
public class JsonRequestBodyBranchConverter extends RequestBodyBranchConverter<Object> {
    /**
     * One default-configured mapper per converter, used both for the type check in canRead and for
     * reading.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    public JsonRequestBodyBranchConverter() {
        setSupportedMediaTypes(Arrays.asList(MediaType.APPLICATION_JSON, new MediaType("application", "*+json")));
    }

    @Override
    public boolean canRead(Type targetType, Class<?> contextClass, MediaType contentType) {
        return objectMapper.canDeserialize(getJavaType(targetType, contextClass)) && canRead(contentType);
    }

    @Override
    public Object read(Type targetType, Class<?> contextClass, byte[] body, HttpHeaders requestHeaders,
                       String branchName) throws IOException, HttpMessageNotReadableException {
        try {
            // The whole body is parsed, then path returns a missing node instead of null when the
            // member is absent; for body {"phone":{…}} and branch account the node is missing, so
            // null is returned.
            JsonNode branch = objectMapper.readTree(body).path(branchName);
            return branch.isMissingNode() ? null
                    : objectMapper.readerFor(getJavaType(targetType, contextClass)).readValue(branch);
        } catch (JsonProcessingException ex) {
            // getOriginalMessage gives Jackson's message without its location suffix.
            throw new HttpMessageNotReadableException("Could not read JSON branch '" + branchName + "': "
                    + ex.getOriginalMessage(), ex);
        }
    }

    private JavaType getJavaType(Type targetType, Class<?> contextClass) {
        // GenericTypeResolver fills in type variables from the context class before Jackson builds
        // its JavaType.
        return objectMapper.getTypeFactory().constructType(GenericTypeResolver.resolveType(targetType, contextClass));
    }
}
