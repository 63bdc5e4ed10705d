/*
 * Models one master data entry with an id, mapping, name and type, plus a tag type flag and a tag
 * name.
 */
package com.caldelia.tagitams.holders;

public class MasterModel {

	public static final int TYPE_TAG = 1;
	public static final int TYPE_MASTER = 2;

	/**
	 * Each new instance starts as TYPE_MASTER (2) from either constructor; only setTagType changes
	 * it, for example to TYPE_TAG (1).
	 */
	private int tagType = TYPE_MASTER;
	private String TagName;
	private String Id, Mapping, Name, Type;

	public MasterModel() {
		super();
	}

	public MasterModel(String id, String mapping, String name, String type) {
		super();
		Id = id;
		Mapping = mapping;
		Name = name;
		Type = type;
	}

	public int getTagType() {
		return tagType;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}

	public String getTagName() {
		return TagName;
	}

	public void setTagName(String tagName) {
		TagName = tagName;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getMapping() {
		return Mapping;
	}

	public void setMapping(String mapping) {
		Mapping = mapping;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	/**
	 * Returns Name as is, so code that renders this object as text shows its name, or null if Name
	 * was never set.
	 */
	@Override
	public String toString() {
		return this.Name;
	}
}
