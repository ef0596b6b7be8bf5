/*
 * Stores one exercise session as a greenDAO entity: timing, calendar breakdown fields, distance,
 * calories, steps and upload state, plus a lazily loaded list of track points. A DaoSession must
 * be attached through __setDaoSession before getPoint, update, refresh or delete can reach the
 * database, and each of them throws DaoException while the entity is detached. The full
 * constructor fills every column at once. The setters change single fields in memory, and nothing
 * is written to the database until update is called.
 */
package com.jalbetec.loseweight.model;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

public class Sport extends Record implements Serializable {

	/**
	 * Both fields are transient, so Java serialization skips them, and a Sport read back from a
	 * stream is detached until __setDaoSession is called again.
	 */
	private transient SportDao myDao;
	private Integer sportid;
	/**
	 * Shadows the private ctime in Record, and the getter and setter below override Record's, so
	 * Record's own field is never written through a Sport.
	 */
	private String ctime;
	private Integer stype;
	private String content;
	private Integer duration;

	private String date;

	private String time;

	private String endtime;
	private Float distance;
	private Float kcal;
	private Float losefat;

	private String location;

	private String url;
	private Float avgspeed;
	private Integer steps;

	private String mainid;
	private String memberid;

	private String userid;

	private String timeSlot;
	private String yearWeek;
	private String yearMonth;
	private String dayOfWeekStr;

	private List<Lbs> point;

	public static final int TYPE_RIDE = 1;
	public static final int TYPE_RUN = 2;
	public static final int TYPE_WALK = 3;

	/**
	 * Database key passed to the point query in getPoint and set by the one-argument constructor.
	 */
	private Long id;
	private Integer year;
	private Integer month;

	private Integer hourOfDay;

	private Integer weekOfYear;

	private Integer weekOfMonth;

	private Integer dayOfWeek;

	private Integer dayOfMonth;

	private Integer dayOfYear;

	private Integer type;

	/**
	 * Starts at 0, equal to Record.STATE_TO_UPLOAD, but the full constructor overwrites it with
	 * whatever is passed, including null.
	 */
	private Integer state = 0;

	private String monthWeek;



	/** Used to resolve relations */
	private transient DaoSession daoSession;


	public Sport() {
	}





	public Sport(Long id) {
		super();
		this.id = id;
	}



	/**
	 * Assigns each argument to the field of the same name. The parameter order differs from the
	 * field declaration order, so arguments must follow this signature exactly. Nothing is
	 * validated or derived, so for example year is not computed from date, and the entity stays
	 * detached.
	 */
	public Sport(Long id, Integer year, Integer month, Integer hourOfDay, Integer weekOfYear, Integer weekOfMonth,
			Integer dayOfWeek, Integer dayOfMonth, Integer dayOfYear, Integer type, Integer state, String dayOfWeekStr,
			String ctime, String date, String time, String yearMonth, String yearWeek, String monthWeek,
			String location, String url, String memberid, String mainid, Integer duration, String content,
			String timeSlot, String endtime, Integer sportid, Integer steps, Integer stype, String userid, Float kcal,
			Float losefat, Float avgspeed, Float distance) {
		this.id = id;
		this.year = year;
		this.month = month;
		this.hourOfDay = hourOfDay;
		this.weekOfYear = weekOfYear;
		this.weekOfMonth = weekOfMonth;
		this.dayOfWeek = dayOfWeek;
		this.dayOfMonth = dayOfMonth;
		this.dayOfYear = dayOfYear;
		this.type = type;
		this.state = state;
		this.dayOfWeekStr = dayOfWeekStr;
		this.ctime = ctime;
		this.date = date;
		this.time = time;
		this.yearMonth = yearMonth;
		this.yearWeek = yearWeek;
		this.monthWeek = monthWeek;
		this.location = location;
		this.url = url;
		this.memberid = memberid;
		this.mainid = mainid;
		this.duration = duration;
		this.content = content;
		this.timeSlot = timeSlot;
		this.endtime = endtime;
		this.sportid = sportid;
		this.steps = steps;
		this.stype = stype;
		this.userid = userid;
		this.kcal = kcal;
		this.losefat = losefat;
		this.avgspeed = avgspeed;
		this.distance = distance;
	}





	public Float getAvgspeed() {
		return avgspeed;
	}

	public String getContent() {
		return content;
	}



	/**
	 * Overrides Record.getCtime, so code holding a Record reference reads this Sport's ctime.
	 */
	public String getCtime() {
		return ctime;
	}



	public String getDate() {
		return date;
	}





	public Integer getDayOfMonth() {
		return dayOfMonth;
	}





	public Integer getDayOfWeek() {
		return dayOfWeek;
	}





	public String getDayOfWeekStr() {
		return dayOfWeekStr;
	}





	public Integer getDayOfYear() {
		return dayOfYear;
	}





	public Float getDistance() {
		return distance;
	}





	public Integer getDuration() {
		return duration;
	}


	public String getEndtime() {
		return endtime;
	}



	public Integer getHourOfDay() {
		return hourOfDay;
	}


	public Long getId() {
		return id;
	}


	public Float getKcal() {
		return kcal;
	}


	public String getLocation() {
		return location;
	}


	public Float getLosefat() {
		return losefat;
	}


	public String getMainid() {
		return mainid;
	}


	public String getMemberid() {
		return memberid;
	}


	public Integer getMonth() {
		return month;
	}

	public String getMonthWeek() {
		return monthWeek;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<Lbs> getPoint() {
		// Fast path: once a list is loaded, the cached list is returned without locking or
		// querying.
		if (point == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// Queries outside the lock, so two threads can both run the query. Only the first
			// thread to enter the block stores its list, and both threads then return that stored
			// list.
			List<Lbs> pointNew = daoSession.getLbsDao()._querySport_Point(id);
			synchronized (this) {
				if (point == null) {
					point = pointNew;
				}
			}
		}
		return point;
	}





	public Integer getSportid() {
		return sportid;
	}





	public Integer getState() {
		return state;
	}






	public Integer getSteps() {
		return steps;
	}








	public Integer getStype() {
		return stype;
	}





	public String getTime() {
		return time;
	}





	public String getTimeSlot() {
		return timeSlot;
	}





	public Integer getType() {
		return type;
	}


	public String getUrl() {
		return url;
	}

	public String getUserid() {
		return userid;
	}






	public Integer getWeekOfMonth() {
		return weekOfMonth;
	}





	public Integer getWeekOfYear() {
		return weekOfYear;
	}





	public Integer getYear() {
		return year;
	}

	public String getYearMonth() {
		return yearMonth;
	}
	public String getYearWeek() {
		return yearWeek;
	}





	/**
	 * Convenient call for the DAO's delete.
	 * Entity must be attached to an entity context.
	 */
	public void delete() {
		// myDao is set only by __setDaoSession, so delete fails until the entity has been
		// attached.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}





	/**
	 * Convenient call for the DAO's refresh.
	 * Entity must be attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Reloads this object's fields from its database row, discarding changes made through
		// setters that were not saved.
		myDao.refresh(this);
	}





	public void setAvgspeed(Float avgspeed) {
		this.avgspeed = avgspeed;
	}



	public void setContent(String content) {
		this.content = content;
	}



	public void setCtime(String ctime) {
		this.ctime = ctime;
	}



	public void setDate(String date) {
		this.date = date;
	}





	public void setDayOfMonth(Integer dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}





	public void setDayOfWeek(Integer dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}





	public void setDayOfWeekStr(String dayOfWeekStr) {
		this.dayOfWeekStr = dayOfWeekStr;
	}





	public void setDayOfYear(Integer dayOfYear) {
		this.dayOfYear = dayOfYear;
	}





	public void setDistance(Float distance) {
		this.distance = distance;
	}





	public void setDuration(Integer duration) {
		this.duration = duration;
	}






	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}



	public void setHourOfDay(Integer hourOfDay) {
		this.hourOfDay = hourOfDay;
	}





	public void setId(Long id) {
		this.id = id;
	}





	public void setKcal(Float kcal) {
		this.kcal = kcal;
	}





	public void setLocation(String location) {
		this.location = location;
	}





	public void setLosefat(Float losefat) {
		this.losefat = losefat;
	}




	public void setMainid(String mainid) {
		this.mainid = mainid;
	}





	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}





	public void setMonth(Integer month) {
		this.month = month;
	}

	public void setMonthWeek(String monthWeek) {
		this.monthWeek = monthWeek;
	}






	/** Resets the to-many relationship so it is resolved again on next access. */
	public synchronized void resetPoint() {
		// Synchronized with the block in getPoint, so a reset cannot interleave with the
		// check-and-store there, and the next getPoint queries again.
		point = null;
	}





	/**
	 * Stores the list without taking the lock or writing to the database, and a later getPoint
	 * returns it as is instead of querying.
	 */
	public void setPoint(List<Lbs> point) {
		this.point = point;
	}





	public void setSportid(Integer sportid) {
		this.sportid = sportid;
	}





	/**
	 * Accepts null, in which case getState returns null and unboxing it to int throws
	 * NullPointerException.
	 */
	public void setState(Integer state) {
		this.state = state;
	}






	public void setSteps(Integer steps) {
		this.steps = steps;
	}





	public void setStype(Integer stype) {
		this.stype = stype;
	}





	public void setTime(String time) {
		this.time = time;
	}



	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}



	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}




	public void setUserid(String userid) {
		this.userid = userid;
	}





	public void setWeekOfMonth(Integer weekOfMonth) {
		this.weekOfMonth = weekOfMonth;
	}





	public void setWeekOfYear(Integer weekOfYear) {
		this.weekOfYear = weekOfYear;
	}







	/**
	 * Stored independently of date and the other calendar fields, and nothing here keeps them
	 * consistent.
	 */
	public void setYear(Integer year) {
		this.year = year;
	}



	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}
	public void setYearWeek(String yearWeek) {
		this.yearWeek = yearWeek;
	}





	/**
	 * Convenient call for the DAO's update.
	 * Entity must be attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Writes every current field value back to the row for this entity's key.
		myDao.update(this);
	}





	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity: myDao becomes null, so update, refresh and delete
		// throw, and getPoint throws unless a list is already cached.
		myDao = daoSession != null ? daoSession.getSportDao() : null;
	}
}
