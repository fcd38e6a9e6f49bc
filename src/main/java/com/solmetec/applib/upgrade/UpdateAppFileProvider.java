/*
 * Empty FileProvider subclass, giving the library its own provider class to register.
 */
package com.solmetec.applib.upgrade;

import androidx.core.content.FileProvider;

public class UpdateAppFileProvider extends FileProvider {

}
