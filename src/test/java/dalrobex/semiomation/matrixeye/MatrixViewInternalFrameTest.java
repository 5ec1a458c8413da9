package dalrobex.semiomation.matrixeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

import dalrobex.semiomation.NetworkFixture;
import dalrobex.semiomation.common.ApplicationEye;
import dalrobex.semiomation.modeler.NetworkInfo;
import dalrobex.semiomation.modeler.VizInfo;

public class MatrixViewInternalFrameTest {
  private static Component find(Container c, Class type) {
    for(Component k : c.getComponents()){
      if(type.isInstance(k))return k;
      Component f = k instanceof Container ? find((Container)k, type) : null;
      if(f!=null)return f;
    }
    return null;
  }

  @Test
  public void frameShowsTheFirstRelationTypeAsAMatrix() throws Exception {
    String url = NetworkFixture.create("frame");
    // two more type 3 entities, with no relation: more columns than rows
    Connection db = DriverManager.getConnection(url);
    db.createStatement().execute("INSERT INTO entity (id, network_id, type, label) VALUES (13, 1, 3, 'x'), (14, 1, 3, 'y')");
    db.close();
    ApplicationEye ae = new ApplicationEye(url);
    MatrixViewInternalFrame f = new MatrixViewInternalFrame(ae, 1, new NetworkInfo(), new VizInfo(0));
    MatrixPanel mp = (MatrixPanel)find(f.getContentPane(), MatrixPanel.class);
    // rows: the type 4 entities, columns: the type 3 ones; relation type 1 divided by its largest
    // weight 4, white to blue; one pixel a cell in the thumbnail
    double[][] expected = {{0.5, 0, 0, 0}, {0, 1, 0, 0}, {0.25, 0, 0, 0}};
    BufferedImage im = (BufferedImage)mp.getThumbImage(4, 3);
    for(int r = 0;r<3;r++)
      for(int c = 0;c<4;c++){
        int w = (int)Math.round(255*(1-expected[r][c]));
        assertEquals("cell "+r+","+c, new Color(w, w, 255).getRGB(), im.getRGB(c, r));
      }
    // the last column has its own label: dark text above its white cells
    mp.setRowLabels(null);
    mp.setColResolution(20);
    mp.setSize(200, 200);
    BufferedImage p = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    mp.paint(p.getGraphics());
    int dark = 0;
    for(int x = 3*21;x<4*21;x++)
      for(int y = 0;y<40;y++)
        if((p.getRGB(x, y)&0xff)<128)dark++;
    assertTrue(dark>0);
    ae.dispose();
  }
}
