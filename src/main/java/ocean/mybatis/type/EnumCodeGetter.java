/*
 * Contract for types that expose a string code through getCode.
 */
package ocean.mybatis.type;

public interface EnumCodeGetter {
    String getCode();
}
