// Stand-in for achartengine's MultipleCategorySeries (achartengine is not served by any registry): the app only declares
// an unused field of this type (PortfolioMainFragment), so the class has no members.
package org.achartengine.model;

public class MultipleCategorySeries {
}
