/*
 * Reads metadata from data-file names whose fields are separated by '+': field 0 is a sequence
 * number, field 1 an app type and field 3 a data type name; field 2 is not read here. Sorting
 * orders files by that sequence number.
 */
package com.rallevik.driver.lite.utils;

import com.rallevik.driver.lite.models.ADataPacket;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

	/**
	 * Sorts the given array in place and returns the same array, so "120+..." comes before
	 * "300+...". A first field that is not a number makes parseLong throw.
	 */
	public static File[] sortInAscendingCreationTime(File [] files){

		Arrays.sort(files, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {

				Long s1 = FileUtils.getSequenceNumber(o1);
				Long s2 = FileUtils.getSequenceNumber(o2);

		        return (new Long(s1)).compareTo(new Long(s2));
			}

		});

		return files;
	}

	public static long getSequenceNumber(Object obj){
		File file = (File) obj;
		String nameOfFile = file.getName();
		String timeStamp = nameOfFile.split("\\+")[0];
		return  Long.parseLong(timeStamp);
	}
	
	public static ADataPacket.DATA_TYPES getDataType(Object obj){
		File file = (File) obj;
		String nameOfFile = file.getName();
		// A name with fewer than four fields makes this index throw
		// ArrayIndexOutOfBoundsException.
		String dataType = nameOfFile.split("\\+")[3];
		return ADataPacket.DATA_TYPES.valueOf(dataType);
	}	

	public static int getAppType(Object obj){
		File file = (File) obj;
		String nameOfFile = file.getName();
		String appType = nameOfFile.split("\\+")[1];
		return Integer.parseInt(appType);
	}
}
