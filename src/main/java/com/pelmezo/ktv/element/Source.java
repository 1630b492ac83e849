/*
 * Base of the picture sources in element JSON. Jackson picks the subclass by the value of "opt",
 * and each subclass supplies getKey, the key a loaded image is looked up by.
 */
package com.pelmezo.ktv.element;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "opt")
@JsonSubTypes({
        @JsonSubTypes.Type(name = Source.OPT_STORE, value = StoreSource.class),
        @JsonSubTypes.Type(name = Source.OPT_QRCODE, value = QrCode.class),
})
public abstract class Source {
    // With EXISTING_PROPERTY the type id is this ordinary field, so Jackson fills it on read and
    // writes it as a normal property.
    public String opt;

    public static final String OPT_STORE = "store";
    public static final String OPT_QRCODE = "qrcode";

    public Source(){}

    public Source(String opt) {
        this.opt = opt;
    }

    @JsonIgnore
    public abstract String getKey();
}
