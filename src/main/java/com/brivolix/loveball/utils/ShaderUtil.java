/*
 * Lazily creates and caches three shader programs from internal asset files, each built on first
 * request and reused after; smooth and FBO share a vertex file but are separate programs.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderUtil {
	private static ShaderProgram outlineShader;
	private static ShaderProgram smoothShader;
	private static ShaderProgram fboShader;

	public static ShaderProgram getOutlineShader(){
		if(outlineShader == null){
			outlineShader = initProgram("shaders/outline.vertex", "shaders/outline.frag");
		}

		return outlineShader;
	}
	
	public static ShaderProgram getSmoothShader(){
		if (smoothShader == null) {
			smoothShader = initProgram("shaders/smooth.vertex", "shaders/smooth.frag");
		}
		return smoothShader;
	}
	
	public static ShaderProgram getFboShader(){
		if (fboShader == null) {
			fboShader = initProgram("shaders/smooth.vertex", "shaders/tattoo2drawincover.fp");
		}
		return fboShader;
	}
	
	/**
	 * Needs libGDX files and a GL context ready, as ShaderProgram compiles when constructed.
	 */
	private static ShaderProgram initProgram(String vertexPath, String fragmentPath){
		return new ShaderProgram(Gdx.files.internal(vertexPath),
                Gdx.files.internal(fragmentPath));
	}
}
