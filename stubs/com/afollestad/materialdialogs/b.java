// material-dialogs' DialogAction (which button was pressed) under the short name the app uses.
package com.afollestad.materialdialogs;

public enum b { POSITIVE, NEUTRAL, NEGATIVE }
