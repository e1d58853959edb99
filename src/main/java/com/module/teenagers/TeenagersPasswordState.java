package com.module.teenagers;

import java.io.Serializable;

/**
 * What the teenager password screen is asked to do (its type) and the step it is at (its state),
 * with the first password typed while it waits for the confirmation.
 */
public class TeenagersPasswordState implements Serializable {
    /** Types: set a password (turns the mode on), verify it (turns the mode off), change it. */
    public static final int SET_PWD = 1;
    public static final int VERIFY_PWD = 2;
    public static final int EDIT_PWD = 3;

    /** States: the steps of the screen. */
    public static final int SET_PASSWORD = 11;
    public static final int CONFIRM_PASSWORD = 12;
    public static final int VERIFY_OLD_PASSWORD = 13;
    public static final int INPUT_NEW_PASSWORD = 14;
    public static final int CONFIRM_NEW_PASSWORD = 15;
    public static final int VERIFY_CLOSE_PASSWORD = 16;

    /**
     * Zero until setType. A type other than the three leaves it as it was.
     */
    private int state;
    /**
     * Holds the first entry of a new password while the confirming step waits for the second.
     */
    private String password;

    /** Starts the steps of a type: setting asks for a new password, changing for the old one first. */
    public void setType(int type) {
        // Types map to first steps: 1 to 11, 2 to 16, 3 to 13.
        if (type == SET_PWD) {
            state = SET_PASSWORD;
        } else if (type == VERIFY_PWD) {
            state = VERIFY_CLOSE_PASSWORD;
        } else if (type == EDIT_PWD) {
            state = VERIFY_OLD_PASSWORD;
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
