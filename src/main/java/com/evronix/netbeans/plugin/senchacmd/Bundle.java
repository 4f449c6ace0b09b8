/*
 * Looks up the localized label text for the Sencha Cmd action from this package's resource bundle.
 */
package com.evronix.netbeans.plugin.senchacmd;

import org.openide.util.NbBundle;

class Bundle {
    
    static String CTL_SenchaCmdAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_SenchaCmdAction");
    }
    
    private Bundle() {
        
    }
    
}
