/*
 * Command that carries one boolean value and is serialized under the "boolean" type name
 * registered in Command.
 */
package com.pelmezo.ktv.command.model;

import androidx.annotation.NonNull;

public class BooleanCommand extends Command {
    public boolean bool;

    public BooleanCommand() {
    }

    public BooleanCommand(@NonNull String command, boolean bool) {
        super(command);
        this.bool = bool;
    }
}
