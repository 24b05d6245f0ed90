// Stand-in for the ViewFlow widget library, which no registry serves: only its type is named.
package org.taptwo.android.widget;

public class ViewFlow {
}
