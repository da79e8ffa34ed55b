/*
 * Contract for types that expose a string description through getDescription.
 */
package ocean.mybatis.type;

public interface EnumDescriptionGetter {
    String getDescription();
}
