/*
 * Internal frame that shows a network's relation matrix. A toolbar sits on top, and a split pane
 * holds the matrix view on the left and a "Visuel" tab on the right with a label combo and a
 * thumbnail overview. The plain constructor builds only this empty layout. The data constructor
 * then loads the network's relations, builds one matrix request per relation, and takes the first
 * matrix returned. It puts that matrix in a MatrixControlPanel and links a MatrixPaner thumbnail
 * to the same scroll models, so the two views scroll together.
 */
package dalrobex.semiomation.matrixeye;

import cern.colt.matrix.DoubleMatrix2D;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.Layout;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import dalrobex.semiomation.common.ApplicationEye;
import dalrobex.semiomation.modeler.NetworkInfo;
import dalrobex.semiomation.modeler.VizInfo;
import dalrobex.semiomation.procapi.MatrixEnveloppe;
import dalrobex.semiomation.procapi.NetworkBridge;
import dalrobex.semiomation.procapi.RelationMatrixParameters;
import dalrobex.semiomation.ui.GraphicOutputInternalFrame;
import dalrobex.swing.JPaner;

public class MatrixViewInternalFrame extends GraphicOutputInternalFrame {
  static final Class[] constructorArgsWanted = new Class[] {edu.uci.ics.jung.graph.Graph.class};
  private Graph currentGraph;
  private Layout layouter;
  private VisualizationViewer vizViewer;

  public MatrixViewInternalFrame(ApplicationEye ae) {
    super();
    // The data constructor reads its database wrapper through AE, so AE must be set before that
    // constructor's body runs.
    AE=ae;
    initComponents();
  }

  public MatrixViewInternalFrame(ApplicationEye ae, int network_id, NetworkInfo netInfo, VizInfo vizinfo){
    this(ae);
    // The return value is not kept. This call runs before netInfo.relations and the dumping
    // queries are read below.
    AE.getDbw().getRelationsForNetwork(netInfo,
                 network_id,
                 true, vizinfo.getThreshold());
    NetworkBridge netBridge = new NetworkBridge(AE.getDbw(), netInfo, 
                            netInfo.getPlainDumpingQueries(0));
    netBridge.setNetwork_id(network_id);
    // The array is indexed like netInfo.relations, with one parameter object per relation.
    RelationMatrixParameters[] rmps= new RelationMatrixParameters[netInfo.relations.length];
    for(int i = 0;i<netInfo.relations.length;i++)
      rmps[i]=new RelationMatrixParameters(netInfo.relations[i]);
    // entity type codes of the matrix dimensions
    MatrixEnveloppe[] mes = netBridge.getMatrix(rmps,4,
                                                3,100,true);
    // Only the first envelope is used. An empty result array would throw here.
    DoubleMatrix2D matrix = mes[0].getMatrix();
    double minmin = 0; 
    double maxmax = 1; 
    // The renderer gets fixed bounds 0 and 1 rather than the matrix's own minimum and maximum, and
    // no row or column types.
    DefaultMatrixCellRenderer dmcr = new DefaultMatrixCellRenderer(matrix,Color.white,Color.blue,minmin,maxmax,null,null);
    String[] rowLabels = new String[matrix.rows()];
    // Labels are the row indices as text, "0", "1" and so on, and the column indices likewise.
    for(int i = 0;i<rowLabels.length;i++)rowLabels[i]=String.valueOf(i);
    String[] colLabels = new String[matrix.columns()];
    for(int i = 0;i<colLabels.length;i++)colLabels[i]=String.valueOf(i);
    mcp = new MatrixControlPanel(500,500);
    // Row and column types are passed as null. After this call, getMatrixPanel returns the newly
    // created panel.
    mcp.setData(matrix,dmcr,rowLabels,colLabels,null,null);

    // This must come after setData, because getMatrixPanel returns null before that.
    paner=new MatrixPaner(mcp.getMatrixPanel());
    paner.setPreferredSize(new Dimension(400,400));
    // The paner shares the matrix panel's scroll bar models, so dragging the thumb moves the bars
    // and scrolling moves the thumb.
    paner.setHorizontalModel(mcp.getMatrixPanel().getHScrollBar().getModel());
    paner.setVerticalModel(mcp.getMatrixPanel().getVScrollBar().getModel());
    panerPanel.add(paner);
    
    // Replaces the empty jsp placeholder that initComponents put on the left.
    splitPane.setLeftComponent(mcp);
  }
  

  private MatrixControlPanel mcp;
  private JPaner paner;
  private void initComponents() {
    toolBar = new JToolBar();
    splitPane = new JSplitPane();
    jsp = new JScrollPane();
    tabbedPane = new JTabbedPane();
    visualPanel = new JPanel();
    labelPanel = new JPanel();
    labelCombo = new JComboBox();
    panerPanel = new JPanel();
    menuBar = new JMenuBar();
    menu = new JMenu();

    setClosable(true);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setTitle("Vue matricielle");
    getContentPane().add(toolBar, BorderLayout.NORTH);

    // The divider starts at 300 pixels. With a resize weight of 0.9, the left side gets 90% of any
    // extra width.
    splitPane.setDividerLocation(300);
    splitPane.setDividerSize(10);
    splitPane.setResizeWeight(0.9);
    splitPane.setLeftComponent(jsp);

    tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

    visualPanel.setLayout(new BoxLayout(visualPanel, BoxLayout.Y_AXIS));

    labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));

    labelPanel.setBorder(new TitledBorder("Libell\u00e9s"));
    // Height is capped at 50 while width is unbounded, so the vertical box gives the spare height
    // to the paner row.
    labelPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 50));
    labelCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        labelComboActionPerformed(evt);
      }
    });

    labelPanel.add(labelCombo);

    visualPanel.add(labelPanel);

    panerPanel.setLayout(new BoxLayout(panerPanel, BoxLayout.X_AXIS));

    visualPanel.add(panerPanel);

    tabbedPane.addTab("Visuel", visualPanel);

    splitPane.setRightComponent(tabbedPane);

    getContentPane().add(splitPane, BorderLayout.CENTER);

    menu.setText("Menu");
    menuBar.add(menu);

    setJMenuBar(menuBar);

    // pack sizes the frame from the placeholder layout. The data constructor adds components later
    // without packing again.
    pack();
  }

  private void labelComboActionPerformed(ActionEvent evt) {
  }


  private JMenu menu;
  private JScrollPane jsp;
  private JComboBox labelCombo;
  private JPanel labelPanel;
  private JMenuBar menuBar;
  private JPanel panerPanel;
  private JSplitPane splitPane;
  private JTabbedPane tabbedPane;
  private JToolBar toolBar;
  private JPanel visualPanel;

}
