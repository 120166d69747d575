/*
 * Empty FileProvider subclass, so all behaviour comes from FileProvider.
 */
package id.drariren.util;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
