/*
 * Command that carries one int value and is serialized under the "integer" type name registered in
 * Command.
 */
package com.pelmezo.ktv.command.model;

import androidx.annotation.NonNull;

public class IntegerCommand extends Command {

    public IntegerCommand() {
    }

    public IntegerCommand(@NonNull String command, int i) {
        super(command);
        this.i = i;
    }

    public int i;

}
