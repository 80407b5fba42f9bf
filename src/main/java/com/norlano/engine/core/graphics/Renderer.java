package com.norlano.engine.core.graphics;

/**
 * Created by the scene and kept; all drawing goes through SpriteBatch and VertexMesh.
 */
public class Renderer {
}
