/*
 * Runtime-retained field marker; HLApplication's exclusion strategy skips any field that carries
 * it.
 */
package com.belteza.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD) public @interface ExcludeField {
}
