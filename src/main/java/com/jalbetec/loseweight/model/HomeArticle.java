/*
 * Extends MBaseModel with two Article lists, hot and recommend; each setter stores the given list
 * itself, and each getter returns null until it is set.
 */
package com.jalbetec.loseweight.model;

import java.util.List;

public class HomeArticle extends MBaseModel{
  
  private List<Article> hot;
  private List<Article> recommend;
  
  public List<Article> getHot() {
    return  hot;
  }

  public List<Article> getRecommend() {
    return recommend;
  }

  public void setHot(List<Article> hot) {
    this.hot = hot;
  }

  public void setRecommend(List<Article> recommend) {
    this.recommend = recommend;
  }
  
}
