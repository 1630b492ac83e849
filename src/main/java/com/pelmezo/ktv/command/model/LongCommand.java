/*
 * Command that carries one long value and is serialized under the "long" type name registered in
 * Command.
 */
package com.pelmezo.ktv.command.model;

import androidx.annotation.NonNull;

public class LongCommand extends Command {

    public LongCommand() {
    }

    public LongCommand(@NonNull String command, long l) {
        super(command);
        this.l = l;
    }

    public long l;

}
