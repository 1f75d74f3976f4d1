package com.pridador.app.base.bean.base;

import java.io.Serializable;

/**
 * Common base of the app's data beans. It holds nothing; beans travel in Intent extras, so it is
 * Serializable.
 */
public class BaseBean implements Serializable {
}
