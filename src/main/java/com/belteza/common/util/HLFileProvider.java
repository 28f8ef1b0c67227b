/*
 * Empty FileProvider subclass; all its behaviour comes from the androidx FileProvider.
 */
package com.belteza.common.util;

import androidx.core.content.FileProvider;

public class HLFileProvider extends FileProvider {
}
