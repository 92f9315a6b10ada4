package com.app.hubert.guide.model;

/** Stand-in for NewbieGuide's HighLight (com.app.hubert.guide, not served): the shapes a highlighted area is cut out in. */
public interface HighLight {
    enum Shape {
        CIRCLE, RECTANGLE
    }
}
