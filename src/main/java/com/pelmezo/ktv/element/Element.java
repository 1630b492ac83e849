/*
 * Polymorphic base for layout elements. Jackson writes and reads the type property and maps its
 * name to a subclass through the list below.
 */
package com.pelmezo.ktv.element;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Unknown JSON properties are dropped instead of failing. Only these six names are registered, so
 * Box and Element have no type name of their own; for example, "COLOR" reads as a ColorBox.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({
        @JsonSubTypes.Type( name = Element.TYPE_PICTURE, value = Picture.class),
        @JsonSubTypes.Type( name = Element.TYPE_TEXT, value = TextBox.class),
        @JsonSubTypes.Type( name = Element.TYPE_COLOR, value = ColorBox.class),
        @JsonSubTypes.Type( name = Element.TYPE_PATCH, value = NinePatch.class),
        @JsonSubTypes.Type( name = Element.TYPE_ANIMATE, value = Animation.class),
        @JsonSubTypes.Type( name = Element.TYPE_LIST, value = ListElement.class),
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class Element {
    public static final String TYPE_PICTURE = "PICTURE";
    public static final String TYPE_TEXT ="TEXT";
    public static final String TYPE_COLOR = "COLOR";
    public static final String TYPE_PATCH = "PATCH";
    public static final String TYPE_ANIMATE = "ANIMATE";
    public static final String TYPE_LIST = "LIST";
}
