/*
 * Empty FileProvider subclass; all file-sharing behaviour comes from androidx FileProvider.
 */
package com.galvivik.lib.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
