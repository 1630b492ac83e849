package com.pelmezo.ktv.thunderextension.tvlayer.draw.prompt.view;

import com.pelmezo.ktv.thunderextension.tvlayer.draw.model.DrawListBean;

/** A view that draws named lists of drawables, as PromptPresenter gives them to it. */
public interface DrawListHost {
    void addDrawItem(DrawListBean listBean);

    void removeDrawItem(String name);
}
