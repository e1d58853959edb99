/*
 * Declares nothing beyond IView; the review presenter calls no screen callbacks.
 */
package com.draviria.family.apply;

import com.app.iview.IView;

public interface FamilyApplyView extends IView {
}
