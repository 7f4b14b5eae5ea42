/*
 * Loads vehicle tables from three CSV files into static maps: per-car, per-level stats, per-car
 * pose directions and per-car physics settings. loadData is the only public entry point. It fills
 * carDatas, then calls loadPoses and loadConfig, and each call replaces all three maps with new
 * ones. Read errors are printed, and the maps keep whatever was loaded up to that point.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ArrayMap;
import com.csvreader.CsvReader;

import java.io.IOException;

public class CarDataLoader {
	public static ArrayMap<Integer, ArrayMap<Integer, CarData>> carDatas;
	public static ArrayMap<String, CarConfig> carconfigs;
	public static ArrayMap<String, ArrayMap<String, Integer>> poseDatas;

	public static void loadData() {

		carDatas = new ArrayMap<Integer, ArrayMap<Integer, CarData>>();
		CsvReader csvReader = new CsvReader(Gdx.files.internal("Car Data.csv").reader());
		try {
			csvReader.readHeaders();
			// Rows with an empty CarId are skipped. A row with any number that cannot be parsed is
			// printed and dropped, and the loop carries on.
			while (csvReader.readRecord()) {
				String carIdStr = csvReader.get("CarId");
				if (carIdStr == null || carIdStr.equals(""))
					continue;

				try {
					Integer.parseInt(carIdStr);
					//开始解析数据
					CarData data = new CarData();
					// CSV ids start at 1 but are stored 0-based, so CarId 1 becomes key 0.
					data.carId = Integer.parseInt(carIdStr) - 1;
					data.level = Integer.parseInt(csvReader.get("Level"));
					data.speedUp = Integer.parseInt(csvReader.get("SpeedUp"));
					data.turn = Float.parseFloat(csvReader.get("Turn"));
					data.cost[0] = Integer.parseInt(csvReader.get("Cost1"));
					data.fuel = Integer.parseInt(csvReader.get("Fuel"));
					data.cost[1] = Integer.parseInt(csvReader.get("Cost2"));
					data.cost[2] = Integer.parseInt(csvReader.get("Cost3"));

					ArrayMap<Integer, CarData> values = carDatas.get(data.carId);
					if (values == null) {
						values = new ArrayMap<Integer, CarData>();
						carDatas.put(data.carId, values);
					}
					// A repeated level for the same car replaces the earlier row, since put
					// overwrites an existing key.
					values.put(data.level, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			csvReader.close();
		}

		loadPoses();
		loadConfig();
	}

	private static void loadPoses() {
		poseDatas = new ArrayMap<String, ArrayMap<String, Integer>>();
		CsvReader csvReader = new CsvReader(Gdx.files.internal("data/vehicle/carposData.csv").reader());
		try {
			ArrayMap<String, Integer> poses = null;
			csvReader.readHeaders();
			// A row with an empty carName continues the pose list of the previous car. An empty
			// poseName is stored under the null key, and an empty position becomes direction 0.
			while (csvReader.readRecord()) {
				String carName = csvReader.get("carName");
				if (carName != null && !carName.equals("")) {
					poses = poseDatas.get(carName);
					if (poses == null) {
						poses = new ArrayMap<String, Integer>();
						poseDatas.put(carName, poses);
					}
				}
				String poseName = csvReader.get("poseName");
				if (poseName == null || poseName.equals(""))
					poseName = null;
				String str = csvReader.get("position");
				int direction = 0;
				if (str != null && !str.equals(""))
					direction = Integer.parseInt(str);

				poses.put(poseName, direction);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			csvReader.close();
		}
	}

	private static void loadConfig() {
		carconfigs = new ArrayMap<String, CarConfig>();
		CsvReader csvReader = new CsvReader(Gdx.files.internal("data/vehicle/carconfig.csv").reader());
		try {
			csvReader.readHeaders();
			// Rows without a carName are skipped. An empty weight, force or broken cell leaves
			// that field at 0, and a repeated carName replaces the earlier config.
			while (csvReader.readRecord()) {
				String carName = csvReader.get("carName");
				if (carName == null || carName.equals(""))
					continue;
				CarConfig config = new CarConfig();
				config.name = carName;
				String str = csvReader.get("weight");
				if (str != null && !str.equals(""))
					config.weight = Float.parseFloat(str);

				str = csvReader.get("force");
				if (str != null && !str.equals(""))
					config.force = Float.parseFloat(str);

				str = csvReader.get("broken");
				if (str != null && !str.equals(""))
					config.broken = Float.parseFloat(str);

				carconfigs.put(carName, config);

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			csvReader.close();
		}
	}

	/**
	 * Holds one stats row; cost holds Cost1 to Cost3 in that order.
	 */
	public static class CarData {
		public int carId;
		public int level;
		public int speedUp;
		public float turn;
		public int fuel;
		public int[] cost = new int[3];
	}

	public static class CarConfig {
		public String name;
		public float weight;
		public float force;
		public float broken;
	}
}
