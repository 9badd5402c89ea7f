/*
 * Holds three strings, lp, nr_zlecenia and nrZleceniaLink, all set by the constructor and each
 * replaceable later through its own setter; nothing is validated or derived, so null values pass
 * straight through.
 */
package com.talrarex.util;

public class NrZlecenia
{
  private String lp;
  private String nr_zlecenia;
  private String nrZleceniaLink;

  public NrZlecenia(String lp, String nr_zlecenia, String nrZleceniaLink)
  {
    this.lp = lp;
    this.nr_zlecenia = nr_zlecenia;
    this.nrZleceniaLink = nrZleceniaLink;
  }

  public String getLp()
  {
    return lp;
  }

  public void setLp(String lp)
  {
    this.lp = lp;
  }

  public String getNr_zlecenia()
  {
    return nr_zlecenia;
  }

  public void setNr_zlecenia(String nr_zlecenia)
  {
    this.nr_zlecenia = nr_zlecenia;
  }

  public String getNrZleceniaLink()
  {
    return nrZleceniaLink;
  }

  public void setNrZleceniaLink(String nrZleceniaLink)
  {
    this.nrZleceniaLink = nrZleceniaLink;
  }

}
