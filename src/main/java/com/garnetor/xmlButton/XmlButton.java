package com.garnetor.xmlButton;

import android.content.Context;
import android.widget.Button;

/**
 * The button that switches the XML configs; FixMarco keeps it in FixMarco.xmlButton.
 */
public class XmlButton extends Button {
    public XmlButton(Context context) {
        super(context);
    }
}
