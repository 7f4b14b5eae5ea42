/*
 * Joins two polygons, given as flat coordinate arrays, into one outline. If they share an edge run
 * in opposite directions, B's other vertices are spliced into A at that edge. Otherwise each
 * proper crossing between an A edge and a B edge is recorded, and the outline is traced by walking
 * A, switching to B at the nearest crossing and back again, until the walk returns to its starting
 * A vertex. All working data lives in static fields that mergePolygonPoints resets, so calls must
 * not overlap.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MergePolygon {
	/**
	 * Outline built by the crossing walk; cleared at each merge call and filled by mergePolygon,
	 * runA and runB.
	 */
	static ArrayList<double[]> result; 
	
	/**
	 * Set true at each merge so runA does not stop on its first vertex, which is also its stop
	 * index; cleared once that vertex is added.
	 */
	public static boolean firstRun = true;
	
	/**
	 * Inputs are [x0,y0,x1,y1,...]; an odd trailing value is dropped by the /2. If an A edge runs
	 * opposite a B edge (A[i]==B[j+1], A[i+1]==B[j]), B's other vertices are spliced into A and A
	 * is returned. Otherwise the result of the crossing walk is returned, or B when every A vertex
	 * lies inside B.
	 */
	public static ArrayList mergePolygonPoints(float[] polygonPointsA, float[] polygonPointsB){
		// Every static field used by the walk is reset here, so a merge keeps nothing from an
		// earlier call.
		boolean alreadyMerged = false;
		monitoringPointInt = 0;
		firstRun = true;
		
		double[][] polygonAPointsArray = new double[polygonPointsA.length / 2][];
		double[][] polygonBPointsArray = new double[polygonPointsB.length / 2][];
		for(int i = 0; i < polygonPointsA.length/2; i++){
			polygonAPointsArray[i] = new double[2];
			polygonAPointsArray[i][0] = polygonPointsA[i*2];
			polygonAPointsArray[i][1] = polygonPointsA[i*2+1];
		}
		for(int i = 0; i < polygonPointsB.length/2; i++){
			polygonBPointsArray[i] = new double[2];
			polygonBPointsArray[i][0] = polygonPointsB[i*2];
			polygonBPointsArray[i][1] = polygonPointsB[i*2+1];
		}
		polygonA = new ArrayList<double[]>(Arrays.asList(polygonAPointsArray));
		polygonB = new ArrayList<double[]>(Arrays.asList(polygonBPointsArray));
		polygonAJump = new ArrayList<double[]>();
		polygonBJump = new ArrayList<double[]>();
		
		result = new ArrayList<double[]>();
		
		// Example: A = (0,0),(1,0),(1,1),(0,1) and B = (1,0),(2,0),(2,1),(1,1) match at i=1, j=3;
		// B[1] and B[2] are inserted after A[1], giving (0,0),(1,0),(2,0),(2,1),(1,1),(0,1).
		for(int i = 0; i < polygonA.size() && alreadyMerged == false; i ++){
			for(int j = 0; j < polygonB.size() && alreadyMerged == false; j ++){
				if(samePoint(polygonA.get(i)[0], polygonA.get(i)[1], polygonB.get((j+1)%polygonB.size())[0], polygonB.get((j+1)%polygonB.size())[1])
						&& samePoint(polygonA.get((i+1)%polygonA.size())[0], polygonA.get((i+1)%polygonA.size())[1]
								, polygonB.get(j)[0], polygonB.get(j)[1])
						){
					// Inserts B's vertices from j+2 round to j-1, each after the one before; B[j]
					// and B[j+1] are already in A as the shared edge. i wraps against A's growing
					// size.
					monitoringPointInt = (j+2)%polygonB.size();
					while(monitoringPointInt != j%polygonB.size()){
						i++;
						if(i/polygonA.size() > 0){
							i = i % polygonA.size();
						}
						polygonA.add(i%polygonA.size(), polygonB.get(monitoringPointInt));
						monitoringPointInt ++ ;
						monitoringPointInt = monitoringPointInt % polygonB.size();
					}
					alreadyMerged = true;
				}
			}
		}
		// mark counts runA and runB calls; the walk gives up after 200.
		mark = 0;
		if(alreadyMerged == false){
			mergePolygon();
		}else{
			return polygonA;
		}
		return result;
	}
	
	public static boolean samePoint(double x1, double y1, double x2, double y2){
		// The tolerance is a float literal widened to double; x may differ by up to it inclusive,
		// y only by strictly less.
		double accuracy = 0.00001f;
		double absX = Math.abs((x2 - x1));
		double absY = Math.abs((y2 - y1));
		if(absX <= accuracy && absY < accuracy){
			return true;
		}
		return false;
	}
	
	/**
	 * Vertex lists of both inputs; A is modified in place when a shared edge is found.
	 */
	static ArrayList<double[]> polygonA;
	static ArrayList<double[]> polygonB;
	/**
	 * Crossing records {x, y, A index, B index}. An A record holds the vertex starting the crossed
	 * A edge in [2] and the B vertex to resume at in [3]; a B record holds the B start in [3] and
	 * the A vertex to resume at in [2].
	 */
	static List<double[]> polygonAJump;
	static List<double[]> polygonBJump;
	/**
	 * Index of the A vertex where the trace starts and must end; also the cursor during
	 * shared-edge insertion.
	 */
	static int monitoringPointInt;
	
	/**
	 * 把polygon B 合并到 polygon A 里面
	 */
	private static void mergePolygon(){
		int aSize = polygonA.size();
		int bSize = polygonB.size();
		for(int i = 0; i < aSize; i++){
			// Edge i runs from vertex i-1 to vertex i; adding aSize keeps the index non-negative
			// at i=0.
			double x1 = polygonA.get((aSize + i - 1) % polygonA.size())[0];
			double y1 = polygonA.get((aSize + i - 1) % polygonA.size())[1];

			double x2 = polygonA.get(i)[0];
			double y2 = polygonA.get(i)[1];
			
			for(int j = 0; j< bSize ; j++){
				double ox1 = polygonB.get((bSize + j - 1) % polygonB.size())[0];
				double oy1 = polygonB.get((bSize + j - 1) % polygonB.size())[1];

				double ox2 = polygonB.get(j)[0];
				double oy2 = polygonB.get(j)[1];
				// Skips pairs MathUtil.linesIntersect rejects and parallel pairs, whose zero cross
				// product would leave crossPoint dividing by zero.
				if(MathUtil.linesIntersect(x1, y1, x2, y2, ox1, oy1, ox2, oy2) == false
						|| ((x2 - x1) * (oy2 - oy1) - (ox2 - ox1) * (y2 - y1) == 0)
						){
					continue;
				}
				Vector2 resultPoint = crossPoint(x1, y1, x2, y2, ox1, oy1, ox2, oy2);
				double x = resultPoint.x;
				double y = resultPoint.y;
				
				// Crossings that land exactly on an endpoint of either edge are not recorded, so
				// touching at a vertex creates no jump.
				if((x != x1 || y != y1) && (x != x2 || y != y2) && (x != ox2 || y != oy2 ) && (x != ox1 || y != oy1 )){
					polygonAJump.add(new double[]{x, y, (i - 1 + aSize)%aSize, j});
					polygonBJump.add(new double[]{x, y, i, (j - 1 + bSize)%bSize});
				}
			}
		}
		ArrayList list = new ArrayList();
		for(int i = 0; i < polygonB.size(); i++){
			list.add((float)polygonB.get(i)[0]);
			list.add((float)polygonB.get(i)[1]);
		}
		
		float[] verticesB = new float[list.size()];
		for(int i = 0; i < list.size(); i++){
			verticesB[i] = (float)list.get(i);
		}

		// Built from B only to test which A vertices lie inside it.
		Polygon outlineB = new Polygon(verticesB);
		// The start is moved to the first A vertex outside B, so the trace begins on the outer
		// boundary. When every A vertex lies inside B, B is taken as the outline.
		while(true){
			if(monitoringPointInt == polygonA.size()){
				MergePolygon.result.addAll(polygonB);
				return;
			}
			if(outlineB.contains((float)polygonA.get(monitoringPointInt)[0], (float)polygonA.get(monitoringPointInt)[1])){
				monitoringPointInt ++ ;
			}else{
				break;
			}
		}
		
		runA(monitoringPointInt);
	}
	
	static int mark;
	
	private static void runA(double startIndex){
		// mark is shared with runB, so 200 is the combined number of calls allowed per merge.
		mark ++;
		if(mark > 200){
			return;
		}
		int i = (int)startIndex;
		while(true){
			if(i >= polygonA.size()){
				i = 0;
			}
			// Ends the trace when the walk wraps back to its starting vertex.
			if(i == monitoringPointInt && firstRun == false){
				break;
			}
			firstRun = false;
			result.add(polygonA.get(i));
			
			// 从polygon A 找到一个交点
			ArrayList distance = new ArrayList();
			for(int j = 0; j < polygonAJump.size(); j ++){
				if(polygonAJump.get(j)[2] == i){
					distance.add((double)j);
					
					double x1 = polygonAJump.get(j)[0] - polygonA.get(i)[0];
					double y1 = polygonAJump.get(j)[1] - polygonA.get(i)[1];
					distance.add(Math.sqrt(x1 * x1 + y1 * y1));
				}
			}
			
			// Distances are kept as flat (index, distance) pairs; only a crossing closer than 1023
			// units can be picked, and the nearest to A[i] is the first met along the edge.
			double minDistance = 1023;
			int index = -1;
			for(int k = 0; k < distance.size(); k=k+2){
				if((double)distance.get(k+1) < minDistance){
					minDistance = (double)distance.get(k+1);
					index = ((Double)distance.get(k)).intValue();
				}
			}
			
			if(index != -1 && index < polygonAJump.size()){
				result.add(new double[]{polygonAJump.get(index)[0]
						, polygonAJump.get(index)[1]});
				
				// Continues on B from the vertex ending the crossed B edge; when the recursion
				// returns, this loop stops.
				runB(polygonAJump.get(index)[3]);
				break;
				
			}
			
			i++;
		}
	}
	
	private static void runB(double startIndex){
		mark ++;
		if(mark > 200){
			return;
		}
		int i = (int) startIndex;
		// Unlike runA there is no stop test; the walk along B ends only by jumping back to A or at
		// the mark limit.
		while(true){
			if(i >= polygonB.size()){
				i = 0;
			}
			result.add(polygonB.get(i));
			
			// 从polygon B 找到一个交点
			ArrayList distance = new ArrayList();
			for(int j = 0; j < polygonBJump.size(); j ++){
				// Matches crossings whose B edge starts at B[i]; the nearest is taken and the walk
				// resumes on A at the crossed A edge's end vertex.
				if(polygonBJump.get(j)[3] == i){
					distance.add((double)j);
					
					double x = polygonBJump.get(j)[0] - polygonB.get(i)[0];
					double y = polygonBJump.get(j)[1] - polygonB.get(i)[1];
					distance.add(Math.sqrt(x * x + y * y));
				}
			}
			
			double minDistance = 1023;
			int index = -1;
			for(int k = 0; k < distance.size(); k=k+2){
				if((double)distance.get(k+1) < minDistance){
					minDistance = (double)distance.get(k+1);
					index = (int)((double)distance.get(k));
				}
			}
			
			if(index != -1){
				result.add(new double[]{polygonBJump.get(index)[0]
						, polygonBJump.get(index)[1]});
				runA(polygonBJump.get(index)[2]);
				break;
				
			}
			
			i++;
		}
	}
	
	/**
	 * Intersects the two infinite lines by the determinant formula; the denominator is zero for
	 * parallel lines, which the caller filters out. Example: (0,0)-(2,2) and (0,2)-(2,0) give x =
	 * 8/8 and y = 8/8, so (1,1).
	 */
	private static Vector2 crossPoint(double x1, double y1, double x2, double y2
			, double ox1, double oy1, double ox2, double oy2){
		double x = ( (x1 - x2) * (ox1 * oy2 - ox2 * oy1) - (ox1 - ox2) * (x1 * y2 - x2 * y1) )
				/
				( (ox1 - ox2) * (y1 - y2) - (x1 - x2) * (oy1 - oy2)
				);
		double y = ( (y1 - y2) * (ox1 * oy2 - ox2 * oy1) - (oy1 - oy2) * (x1 * y2 - x2 * y1) )
				/
				( (ox1 - ox2) * (y1 - y2) - (x1 - x2) * (oy1 - oy2)
				);
		
		return new Vector2((float)x, (float)y);
	}
}
