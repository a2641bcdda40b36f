/* Job dependency graphs of ControlMHelper: the placeholder below is replaced by
   [{name, nodes: [{id, value: {label}}], links: [{u, v, value: {label}}]}].
   Each graph is drawn as SVG, one column per dependency level. */
var IDW_GRAPHS = IDW_GRAPH_JSON;

(function () {
    var NS = 'http://www.w3.org/2000/svg', W = 520, H = 60, BOX_W = 360, BOX_H = 30;

    function el(parent, name, attrs, text) {
        var e = document.createElementNS(NS, name);
        for (var k in attrs) { e.setAttribute(k, attrs[k]); }
        if (text) { e.textContent = text; }
        parent.appendChild(e);
        return e;
    }

    function draw(graph) {
        var level = {}, rows = {}, pos = {}, i, n, changed = true, guard = 0;
        graph.nodes.forEach(function (node) { level[node.id] = 0; });
        // level = longest chain of parents (bounded, in case of cycles)
        while (changed && guard++ < graph.nodes.length) {
            changed = false;
            graph.links.forEach(function (l) {
                if (level[l.u] !== undefined && level[l.v] !== undefined && level[l.v] <= level[l.u]) {
                    level[l.v] = level[l.u] + 1;
                    changed = true;
                }
            });
        }
        var maxRow = 0, maxLevel = 0;
        for (i = 0; i < graph.nodes.length; i++) {
            n = graph.nodes[i];
            rows[level[n.id]] = (rows[level[n.id]] || 0) + 1;
            pos[n.id] = { x: 10 + level[n.id] * W, y: 10 + (rows[level[n.id]] - 1) * H };
            maxRow = Math.max(maxRow, rows[level[n.id]]);
            maxLevel = Math.max(maxLevel, level[n.id]);
        }
        var div = document.getElementById('graphs');
        div.appendChild(document.createElement('h2')).textContent = graph.name;
        var svg = document.createElementNS(NS, 'svg');
        svg.setAttribute('width', (maxLevel + 1) * W + 20);
        svg.setAttribute('height', maxRow * H + 20);
        div.appendChild(svg);
        var marker = el(el(svg, 'defs', {}), 'marker',
            { id: 'arrow', markerWidth: 8, markerHeight: 8, refX: 8, refY: 4, orient: 'auto' });
        el(marker, 'path', { d: 'M0,0 L8,4 L0,8 z' });
        graph.links.forEach(function (l) {
            var a = pos[l.u], b = pos[l.v];
            if (!a || !b) { return; }
            el(svg, 'line', { x1: a.x + BOX_W, y1: a.y + BOX_H / 2, x2: b.x, y2: b.y + BOX_H / 2,
                'marker-end': 'url(#arrow)' });
            el(svg, 'text', { x: (a.x + BOX_W + b.x) / 2 - 60, y: (a.y + b.y + BOX_H) / 2 - 4 },
                l.value && l.value.label);
        });
        graph.nodes.forEach(function (node) {
            var p = pos[node.id];
            el(svg, 'rect', { x: p.x, y: p.y, width: BOX_W, height: BOX_H, rx: 4 });
            el(svg, 'text', { x: p.x + 6, y: p.y + 19 }, (node.value && node.value.label) || node.id);
        });
    }

    IDW_GRAPHS.forEach(draw);
})();
