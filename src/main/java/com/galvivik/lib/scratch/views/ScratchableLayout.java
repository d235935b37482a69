/*
 * Contract for a layout that receives its scratchoff controller when initialized.
 */
package com.galvivik.lib.scratch.views;

import com.galvivik.lib.scratch.ScratchoffController;

public interface ScratchableLayout {
    public void initialize(ScratchoffController scratchoffController);
}
