/*
 * Abstract base that ties view builders to the AbstractTheme interface and adds no members of its
 * own.
 */
package com.welvono.fsci.view.view;

import com.welvono.fsci.model.AbstractTheme;

public  abstract class ViewBuilder implements AbstractTheme{}
