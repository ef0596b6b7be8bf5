/*
 * Models a channel with counts, an icon, a position and join and necessary flags, and gives
 * channels a sort order. Sorting a list puts necessary channels ahead of the rest and, within each
 * group, orders them by pos from highest to lowest.
 */
package com.jalbetec.loseweight.model;

public class Channel extends MBaseModel implements Comparable{

	/**
	 * TYPE_ALL and TYPE_JOIN share the value 1, and TYPE_EXIT and TYPE_USER share 0, so a type
	 * value alone cannot tell the two members of a pair apart.
	 */
	public static final int TYPE_ALL = 1;
	public static final int TYPE_EXIT = 0;
	public static final int TYPE_JOIN = 1;
	public static final int TYPE_USER = 0; //移入/默认新增/移出，根据type来判断
	public static final int CHANNEL_DIET = 21;
	public static final int CHANNEL_SPORT = 23;
	public static final int CHANNEL_DEFAULT = -1;

	private String name ;
	private int type ;
	private int id;
	private int pos ;
	private int attent_count;
	private int post_count;
	private int resId;
	private boolean is_join;
	private boolean necessary; //是否是默认的必须添加的频道，排序时在前

	private String icon;

	public Channel() {
	}

	public Channel(String name) {
		this.name = name;
	}

	/**
	 * The two other constructors leave id and resId at 0.
	 */
	public Channel(int id, int resId, String name) {
		this.name = name;
		this.id = id;
		this.resId = resId;
	}

	/**
	 * Comparable is raw here, so other must be a Channel, or the casts throw ClassCastException.
	 */
	@Override
	public int compareTo(Object other) {
		// Necessary channels sort first; two necessary channels are ordered by pos like the rest.
		if (isNecessary() && !((Channel)other).isNecessary()) return -1;
		if (!isNecessary() && ((Channel)other).isNecessary()) return 1;
		// Negating the difference gives descending pos: with pos 5 and 2 the result is -(5 - 2) =
		// -3, so the pos 5 channel sorts first.
		return -(pos - ((Channel)other).getPos());
	}

	public int getAttent_count() {
		return attent_count;
	}

	public String getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPos() {
		return pos;
	}

	public int getPost_count() {
		return post_count;
	}

	public int getResId() {
		return resId;
	}

	public int getType() {
		return type;
	}

	public boolean isNecessary() {
		return necessary;
	}

	public boolean is_join() {
		return is_join;
	}

	public void setAttent_count(int attent_count) {
		this.attent_count = attent_count;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_join(boolean is_join) {
		this.is_join = is_join;
	}



	public void setName(String name) {
		this.name = name;
	}

	public void setNecessary(boolean necessary) {
		this.necessary = necessary;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setPost_count(int post_count) {
		this.post_count = post_count;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Prints only cid, name and id; cid is inherited from MBaseModel.
	 */
	@Override
	public String toString() {
		return "Channel{" + "cid='" + cid +
					"'name='" + name + '\'' +
					", id=" + id +
					'}';
	}
}
