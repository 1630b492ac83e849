/*
 * Base model for commands exchanged as JSON through Jackson. Each object carries a command name
 * and a display target, and each subclass adds one payload. The type annotations write a "type"
 * property that names the concrete class, and on reading they use that property to pick the
 * subclass. A new subclass must therefore be listed in the subtype annotation under one of the
 * name constants.
 */
package com.pelmezo.ktv.command.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import androidx.annotation.NonNull;

/**
 * Polymorphic mapping: a BooleanCommand is written with "type":"boolean", and a JSON object with
 * "type":"long" is read back as a LongCommand. Fields that the chosen class does not declare are
 * skipped instead of causing a failure.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = Command.class, name = Command.BASE_COMMAND),
        @JsonSubTypes.Type(value = BooleanCommand.class, name = Command.BOOLEAN),
        @JsonSubTypes.Type(value = IntegerCommand.class, name = Command.INTEGER),
        @JsonSubTypes.Type(value = LongCommand.class, name = Command.LONG),
        @JsonSubTypes.Type(value = Labeled.class, name = Command.STRING),
        @JsonSubTypes.Type(value = GeneralCommand.class, name = Command.GENERAL),
        @JsonSubTypes.Type(value = JsonParams.class, name = Command.MAP)})
@JsonIgnoreProperties(ignoreUnknown = true)
public class Command {
    public static final String BASE_COMMAND = "baseCommand";
    public static final String BOOLEAN = "boolean";
    public static final String INTEGER = "integer";
    public static final String LONG = "long";
    public static final String STRING = "string";
    public static final String GENERAL = "general";
    public static final String MAP = "map";

    public static final String SCORE_RESULT = "scoreResult";
    public static final String SONGLIST = "songlist";
    public static final String DISPLAY_TV = "TV";
    public static final String DISPLAY_VGA = "VGA";
    public static final String LYRIC_SOURCE = "lyricSource";
    public static final String LYRIC_DATA = "lyricData";
    public static final String MARQUEE = "marquee";
    public static final String BARRAGE = "barrage";
    public static final String PHOTO_MV = "photoMV";

    public String command;
    public String display;

    public Command() {
    }

    public Command(@NonNull String command) {
        this.command = command;
    }

}
