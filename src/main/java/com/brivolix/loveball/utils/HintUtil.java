/*
 * Thins a flattened x,y point list into a shifted copy for drawing a hint path.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.utils.FloatArray;

public class HintUtil {
	/**
	 * Points are pairs at even indexes, and every kept point is moved by offsetX and offsetY. The
	 * first and last pairs are always kept. An inner point is kept when the list has fewer than 8
	 * floats, when its index is a multiple of 8 (every fourth point), or when the distance value
	 * computed below is not under 0.1. Each kept point becomes the new reference. At least one
	 * pair is required, or get(0) fails.
	 */
	public static FloatArray saveHintVertexes(FloatArray vertexes, float offsetX, float offsetY) {
		float lastX = vertexes.get(0) + offsetX;
		float lastY = vertexes.get(1) + offsetY;
		float distance = 0;
		FloatArray hintVertexes = new FloatArray();
		int total = vertexes.size;
		hintVertexes.add(vertexes.get(0) + offsetX);
		hintVertexes.add(vertexes.get(1) + offsetY);
		for (int i = 2; i < vertexes.size; i += 2) {
			if (i == vertexes.size - 2) {
				hintVertexes.add(vertexes.get(i) + offsetX);
				hintVertexes.add(vertexes.get(i + 1) + offsetY);
			} else {
				distance = Math.abs(vertexes.get(i) - lastX + offsetX) * Math.abs(vertexes.get(i) - lastX + offsetX) + Math.abs(vertexes.get(i + 1) - lastY + offsetY) * Math.abs(vertexes.get(i + 1) - lastY + offsetY);
				distance = (float) Math.sqrt(distance);
				if (total < 8 || (i % 8 == 0 || !(distance < 0.1f))) {
					hintVertexes.add(vertexes.get(i) + offsetX);
					hintVertexes.add(vertexes.get(i + 1) + offsetY);
					lastX = vertexes.get(i) + offsetX;
					lastY = vertexes.get(i + 1) + offsetY;
				}
			}
		}
		return hintVertexes;
	}
}
