/*
 * Command with one string payload s; the no-arg constructor leaves it null.
 */
package com.pelmezo.ktv.command.model;

import androidx.annotation.NonNull;

public class Labeled extends Command {
    public String s;

    public Labeled() {

    }

    public Labeled(@NonNull String type, String s) {
        super(type);
        this.s = s;
    }
}
