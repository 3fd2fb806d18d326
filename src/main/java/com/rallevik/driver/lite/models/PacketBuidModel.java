/*
 * Groups a list of files with a buid and, optionally, the packet data type they hold. The
 * two-argument constructor leaves dataType null, and the list is kept by reference.
 */
package com.rallevik.driver.lite.models;

import java.io.File;
import java.util.List;

public class PacketBuidModel {

	private List<File> files;
	private String buid;
    private ADataPacket.DATA_TYPES dataType;

	public PacketBuidModel(List<File> files, String buid) {
		this.files = files;
		this.buid = buid;
	}

    public PacketBuidModel(List<File> files, String buid, ADataPacket.DATA_TYPES dataType) {
        this.files = files;
        this.buid = buid;
        this.dataType = dataType;
    }

	public String getBuid() {
		return buid;
	}

    public ADataPacket.DATA_TYPES getDataType() {
        return dataType;
    }

    public List<File> getFiles() {
		return files;
	}

}
