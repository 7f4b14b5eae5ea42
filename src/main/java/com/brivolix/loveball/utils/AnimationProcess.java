/*
 * Offline asset tool that renames animation images so each one carries the animation name as a
 * prefix. main runs only changePngName, which renames the PNG files in the picture folder.
 * changeAnimation instead walks every skin of the animation JSON. It renames each attachment key
 * whose PNG checkImage finds and renames on disk, then writes the JSON back over the original
 * file.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.brivolix.loveball.utils.json.PythonDict;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Iterator;

public class AnimationProcess {
	public static void main(String[] args) {
		changePngName();
	}

	private static void changeAnimation() {
		String animationName = "zombie2";
		File json = new File("android/assets/animations/" + animationName + ".json");
		File picFiles = new File("Assets/pic/" + animationName);
		if (!picFiles.exists())
			return;
		File[] pics = picFiles.listFiles();
		Json loader = new Json();
		PythonDict animation = loader.fromJson(PythonDict.class, new FileHandle(json).readString());

		PythonDict bone = (PythonDict) animation.get("skins");
		for (String key : bone.keys()) {
			processSkin((PythonDict) bone.get(key), animationName, pics);
		}

		System.out.println("ssss");

		// The whole document is re-serialized with the same Json instance, and any failure is only
		// printed.
		try {
			FileWriter fWriter = new FileWriter(json);
			PrintWriter pWriter = new PrintWriter(fWriter);
			String jsonStr = loader.toJson(animation);
			pWriter.write(jsonStr);
			fWriter.close();
			pWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("unchecked")
	private static void processSkin(PythonDict skin, String animationName, File[] pics) {
		for (String key : skin.keys()) {
			PythonDict part = (PythonDict) skin.get(key);
			// Keys cannot be renamed in place. Each entry is therefore removed from part while it
			// is copied into temp under its new or old key, and part is then refilled from temp.
			Iterator<ObjectMap.Entry<String, Object>> it = part.iterator();
			PythonDict temp = new PythonDict();
			while (it.hasNext()) {
				ObjectMap.Entry  entry = it.next();
				it.remove();
				if (checkImage(animationName, (String)entry.key, pics)) {
					temp.put(animationName + "_" + (String) entry.key, entry.value);
				} else {
					temp.put((String) entry.key, entry.value);
				}
			}
			Iterator<ObjectMap.Entry<String, Object>> j = temp.iterator();
			part.clear();
			while (j.hasNext()) {
				ObjectMap.Entry entry = j.next();
				part.put((String) entry.key, entry.value);
			}
		}
		System.out.println("x");
	}

	/**
	 * Returns true only when a PNG whose base name equals pic was found and renamed to
	 * animationName_pic.png. A match that already carries the prefix, or no match at all, returns
	 * false, and the key is then kept unchanged.
	 */
	private static boolean checkImage(String animationName, String pic, File[] pics) {
		boolean complete = false;
		for (int i = 0; i < pics.length; i++) {
			String fileName = pics[i].getName();
			if (fileName.endsWith(".png")) {
				String tempName = fileName.substring(0, fileName.length() - 4);
				if (tempName.equals(pic)) {
					if (tempName.startsWith(animationName + "_"))
						return false;
					pics[i].renameTo(new File(pics[i].getParent() + "/" + animationName + "_" + pic + ".png"));
					System.out.println(pics[i].getName());
					complete = true;
					break;
				}
			}
		}

		System.out.println(complete);
		return complete;
	}

	private static void changePngName() {
		String animationName = "zombie2";
		File picFiles = new File("Assets/pic/" + animationName);
		if (!picFiles.exists())
			return;
		File[] pics = picFiles.listFiles();
		// Files that already start with the prefix are skipped, so a second run does not double
		// the prefix. Files other than PNGs are left alone.
		for (int i = 0; i < pics.length; i++) {
			String fileName = pics[i].getName();
			if (!fileName.endsWith(".png"))
				continue;
			if (!fileName.startsWith(animationName + "_"))
				pics[i].renameTo(new File(pics[i].getParent() + "/" + animationName + "_" + fileName));
		}
	}
}
